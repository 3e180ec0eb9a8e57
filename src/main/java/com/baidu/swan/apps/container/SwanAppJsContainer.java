package com.baidu.swan.apps.container;

import android.webkit.WebView;

/**
 * The JS side of a mini-program: the WebView that runs it. A preload or prefetch container runs
 * ahead of the program's launch.
 */
public class SwanAppJsContainer {
    private final WebView mWebView;
    private final boolean mIsPreload;

    /**
     * Only containers made with isPreload true are refused by MasterIsolationHelper.
     */
    public SwanAppJsContainer(WebView webView, boolean isPreload) {
        mWebView = webView;
        mIsPreload = isPreload;
    }

    public boolean isPreload() {
        return mIsPreload;
    }

    /**
     * Calls the JS function named cb with the result, on the WebView's thread.
     */
    public void callback(final String cb, final String resultJson) {
        // evaluateJavascript must run on the WebView's thread, so the call is posted from any
        // caller. E.g. cb "done" with {"a":1} runs done({"a":1}).
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(cb + "(" + resultJson + ")", null);
            }
        });
    }
}
