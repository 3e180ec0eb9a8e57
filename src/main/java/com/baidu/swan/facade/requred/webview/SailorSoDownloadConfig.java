package com.baidu.swan.facade.requred.webview;

import com.baidu.swan.apps.runtime.AppRuntime;
import com.baidu.swan.facade.requred.webview.adapter.DefaultSailorSoDownloadAdapter;
import com.baidu.webkit.sdk.KernelSoDownloader;

/**
 * Downloads the browser kernel's libraries in the background when the registered adapter asks for
 * them.
 */
public class SailorSoDownloadConfig {
    /**
     * MainApplication replaces this at startup. The default never asks for a download.
     */
    private static DefaultSailorSoDownloadAdapter sAdapter = new DefaultSailorSoDownloadAdapter();

    public static void setAdapter(DefaultSailorSoDownloadAdapter adapter) {
        // Must not be null, since downloadSoSilent calls it unchecked.
        sAdapter = adapter;
    }

    public static void downloadSoSilent() {
        if (sAdapter.isNeedDownload()) {
            KernelSoDownloader.download(AppRuntime.getAppContext(), true);
        }
    }
}
