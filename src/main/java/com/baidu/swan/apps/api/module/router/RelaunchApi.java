package com.baidu.swan.apps.api.module.router;

import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

import org.json.JSONObject;

/**
 * Closes every page and opens the page at {"url"}.
 */
public class RelaunchApi extends SwanBaseApi {
    public RelaunchApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult reLaunch(String params) {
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
                getContainer().reLaunch(page);
            }
        });
        return OK;
    }
}
