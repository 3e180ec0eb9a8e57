/* Stand-in for React Native's ReactContextBaseJavaModule (the React Native runtime is a host that cannot run here). */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * Gives null without a context; React Native throws.
     */
    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    public void initialize() {
    }

    public Map<String, Object> getConstants() {
        return null;
    }
}
