package com.baidu.swan.apps.api.module.router;

import android.text.TextUtils;

import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.container.SwanAppActivity;

import org.json.JSONObject;

/**
 * What the page-opening calls share: the page at {"url"} must be one of the program's files.
 */
final class RouterUtils {
    private RouterUtils() {
    }

    /**
     * The page to open, or null when the arguments name none that the program has.
     */
    static String page(SwanAppActivity container, JSONObject json) {
        String url = json.optString("url");
        return !TextUtils.isEmpty(url) && container.hasPage(url) ? url : null;
    }

    static final ISwanApiResult NO_PAGE = new SwanApiResult(202, "illegal url: no such page");
}
