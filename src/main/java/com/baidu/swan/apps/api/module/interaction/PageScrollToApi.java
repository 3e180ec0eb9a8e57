/*
 * Validates the target offset, converts it from CSS px to device pixels with the screen density,
 * and animates the WebView's scrollY to it on the UI thread.
 */
package com.baidu.swan.apps.api.module.interaction;

import android.animation.ObjectAnimator;
import android.util.Pair;
import android.webkit.WebView;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

/**
 * Scrolls the current page to {"scrollTop"} (CSS px) over {"duration"} ms, 300 by default.
 */
public class PageScrollToApi extends SwanBaseApi {
    public PageScrollToApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult pageScrollTo(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        double top = json.optDouble("scrollTop", -1);
        // The negated test also rejects NaN, which top < 0 would let through; a missing key gives
        // -1 and fails.
        if (!(top >= 0)) {
            return new SwanApiResult(202, "illegal scrollTop");
        }
        final WebView page = getContainer().getWebView();
        // For example, scrollTop 100 at density 2.0 gives y = 200; the cast drops any fraction.
        final int y = (int) (top * page.getResources().getDisplayMetrics().density);
        final long duration = json.optLong("duration", 300);
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With one value given, the animation starts from the current scrollY, so the same
                // target twice moves nothing.
                ObjectAnimator.ofInt(page, "scrollY", y).setDuration(duration).start();
            }
        });
        return OK;
    }
}
