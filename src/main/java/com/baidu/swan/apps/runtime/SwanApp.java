package com.baidu.swan.apps.runtime;

/**
 * The running mini-program. Launching one makes it the current one.
 */
public final class SwanApp {
    /**
     * Volatile so that get, which takes no lock, sees the latest program set under the lock.
     */
    private static volatile SwanApp sCurrent;

    private final String mAppKey;

    private SwanApp(String appKey) {
        mAppKey = appKey;
    }

    /**
     * The current mini-program, or null when none runs.
     */
    public static SwanApp get() {
        return sCurrent;
    }

    /**
     * Makes the mini-program with this key the current one.
     */
    public static synchronized SwanApp start(String appKey) {
        // This replaces any current program without stopping it.
        sCurrent = new SwanApp(appKey);
        return sCurrent;
    }

    /**
     * Makes a running mini-program the current one again, as its container comes to the front.
     */
    public static synchronized void resume(SwanApp app) {
        sCurrent = app;
    }

    /**
     * Ends the current mini-program, if it is this one.
     */
    public static synchronized void stop(SwanApp app) {
        // The check is by identity, so a container closing after another program became current
        // leaves that one running.
        if (sCurrent == app) {
            sCurrent = null;
        }
    }

    public String getAppKey() {
        return mAppKey;
    }
}
