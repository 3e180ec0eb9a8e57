/* Stand-in for the speech recognizer SDK's EventListener (a device and service that is not rebuilt). */
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
