package com.baidu.swan.apps.runtime;

import android.content.Context;

/**
 * The application the mini-program runtime lives in; the app's start hands it over.
 */
public final class AppRuntime {
    private static Context sAppContext;

    private AppRuntime() {
    }

    public static void init(Context context) {
        // The application context is kept, never an activity, so this static field outlives
        // nothing shorter-lived. It is null until init.
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
