package com.baidu.swan.apps.core.prefetch.image.config;

/**
 * Settings of the WebView's resource interception: connect and read timeouts in ms.
 */
public final class SwanHybridInterceptConfig {
    private static final SwanHybridInterceptConfig INSTANCE = new SwanHybridInterceptConfig();

    private SwanHybridInterceptConfig() {
    }

    public static SwanHybridInterceptConfig get() {
        return INSTANCE;
    }

    public int getConnectTimeout() {
        // 10 * 1000 ms = 10 s. The read timeout is the same.
        return 10 * 1000;
    }

    public int getReadTimeout() {
        return 10 * 1000;
    }
}
