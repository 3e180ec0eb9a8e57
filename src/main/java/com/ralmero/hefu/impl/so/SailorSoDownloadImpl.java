/*
 * Overrides the adapter's download check so that isNeedDownload always answers true.
 */
package com.ralmero.hefu.impl.so;

import com.baidu.swan.facade.requred.webview.adapter.DefaultSailorSoDownloadAdapter;

public class SailorSoDownloadImpl extends DefaultSailorSoDownloadAdapter {
    @Override
    public boolean isNeedDownload() {
        return true;
    }
}
