/*
 * Loads one of an ad's two HTML strings into a web view with JavaScript enabled, choosing between
 * them by the type string.
 */
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.webkit.WebView;

import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;

/**
 * Shows an ad's HTML: its end frame for the type "reward_end_frame_html", its banner otherwise.
 */
public class RewardLoadWebView extends WebView {
    public RewardLoadWebView(Context context) {
        super(context);
    }

    public void addWebView(String type, AdElementInfo info, BaseHtmlBridgeHandler handler) {
        getSettings().setJavaScriptEnabled(true);
        String html = "reward_end_frame_html".equals(type) ? info.getEndFrameHtml() : info.getBannerHtml();
        // With a null base URL the page loads as about:blank, so relative links in the HTML have
        // no base to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
