package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.entity.AdElementInfo;

/**
 * The interactive end frame of a rewarded ad: the page at the ad's end-frame URL.
 */
public class InteractiveEndFrameView extends WebView {
    public InteractiveEndFrameView(Context context) {
        super(context);
    }

    public void addWebView(AdElementInfo info, RelativeLayout parent) {
        // JavaScript is enabled before loading, so the page's scripts run from the start.
        getSettings().setJavaScriptEnabled(true);
        loadUrl(info.getEndFrameUrl());
    }
}
