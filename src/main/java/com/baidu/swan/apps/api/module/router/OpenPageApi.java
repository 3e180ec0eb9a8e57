package com.baidu.swan.apps.api.module.router;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.container.SwanAppActivity;

import org.json.JSONObject;

/**
 * What the page-opening calls share: the page at {"url"} must be one of the program's files, and
 * it opens on the container's thread.
 */
abstract class OpenPageApi extends SwanBaseApi {
    OpenPageApi(ISwanApiContext context) {
        super(context);
    }

    /**
     * Opens the page on the container, as the call's kind does.
     */
    abstract void open(SwanAppActivity container, String page);

    /**
     * The url is checked here, before posting, so an unknown page answers 202 at once. OK means
     * the page was queued for the UI thread, not that it has opened.
     */
    ISwanApiResult openPage(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String page = json.optString("url");
        final SwanAppActivity container = getContainer();
        if (TextUtils.isEmpty(page) || !container.hasPage(page)) {
            return new SwanApiResult(202, "illegal url: no such page");
        }
        container.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                open(container, page);
            }
        });
        return OK;
    }
}
