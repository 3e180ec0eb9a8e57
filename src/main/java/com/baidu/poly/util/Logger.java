/*
 * Writes info-level messages to the Android log under the tag poly.
 */
package com.baidu.poly.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "poly";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
