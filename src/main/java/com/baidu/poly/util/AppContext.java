package com.baidu.poly.util;

import android.content.Context;

/**
 * The application context, set by whoever starts the library.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Null before init; init keeps the application context, not the caller's.
     */
    public static Context getContext() {
        return context;
    }
}
