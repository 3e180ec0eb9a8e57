/*
 * Stand-in for the browser kernel's library downloader (the kernel is not rebuilt): it downloads
 * nothing and logs each request.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.util.Log;

public final class KernelSoDownloader {
    private KernelSoDownloader() {
    }

    public static void download(Context context, boolean silent) {
        Log.i("KernelSoDownloader", "download requested" + (silent ? ", silent" : ""));
    }
}
