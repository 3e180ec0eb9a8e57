package com.baidu.swan.apps.api.module.router;

import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

import org.json.JSONObject;

/**
 * Opens the page at {"url"} over the current one.
 */
public class NavigateToApi extends SwanBaseApi {
    public NavigateToApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult navigateTo(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String page = RouterUtils.page(getContainer(), json);
        if (page == null) {
            return RouterUtils.NO_PAGE;
        }
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getContainer().navigateTo(page);
            }
        });
        return OK;
    }
}
