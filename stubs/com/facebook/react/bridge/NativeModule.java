/* Stand-in for React Native's NativeModule (the React Native runtime is a host that cannot run here). */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
