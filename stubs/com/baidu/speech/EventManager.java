/* Stand-in for the speech recognizer SDK's EventManager (a device and service that is not rebuilt). */
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
