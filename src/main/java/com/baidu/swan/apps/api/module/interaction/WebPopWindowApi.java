/*
 * Checks that a url was given, then on the UI thread creates a new WebView that loads it inside a
 * new Dialog at the bottom of the screen. Each call makes its own WebView and dialog, and no
 * reference to either is kept after show.
 */
package com.baidu.swan.apps.api.module.interaction;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

/**
 * Shows the page at {"url"} in a WebView over the lower half of the screen.
 */
public class WebPopWindowApi extends SwanBaseApi {
    public WebPopWindowApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult showHalfScreenWebview(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String url = json.optString("url");
        if (TextUtils.isEmpty(url)) {
            return new SwanApiResult(202, "illegal url");
        }
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView page = new WebView(getContainer());
                page.loadUrl(url);
                Dialog dialog = new Dialog(getContainer());
                dialog.setContentView(page);
                // Gravity BOTTOM with full width and half the screen height puts the page in the
                // lower half: a screen 1920 px high gives a 960 px dialog.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        page.getResources().getDisplayMetrics().heightPixels / 2);
                dialog.show();
            }
        });
        return OK;
    }
}
