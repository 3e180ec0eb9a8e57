package com.baidu.swan.facade.requred.webview.adapter;

/**
 * Decides whether the browser kernel's libraries are to be downloaded. By default they are not:
 * the system WebView serves.
 */
public class DefaultSailorSoDownloadAdapter {
    /**
     * Always false here. Subclasses override it to enable the download.
     */
    public boolean isNeedDownload() {
        return false;
    }
}
