/*
 * Sends debug messages to the Android log, under the tag BdLog unless the caller gives a tag of
 * its own.
 */
package com.baidu.browser.core.util;

import android.util.Log;

/**
 * Debug log of the library.
 */
public final class BdLog {
    private static final String TAG = "BdLog";

    private BdLog() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
