/* Stand-in for React Native's DeviceEventManagerModule (the React Native runtime is a host that cannot run here). */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
