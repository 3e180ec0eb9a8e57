/* Stand-in for React Native's WritableMap (the React Native runtime is a host that cannot run here). */
package com.facebook.react.bridge;

public interface WritableMap {
    void putBoolean(String key, boolean value);

    void putString(String key, String value);
}
