/*
 * Wraps one Handler bound to the main looper, so that any thread can post a runnable to the UI
 * thread, either delayed or with a delay of 0, and can cancel a pending post by passing the same
 * Runnable instance.
 */
package com.baidu.swan.game.ad.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class AdThreadUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void postOnUi(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeFromUiThread(Runnable runnable) {
        UI_HANDLER.removeCallbacks(runnable);
    }
}
