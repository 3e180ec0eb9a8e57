/*
 * Backs a script-facing API that forwards a mini-program's statistics event. The parameters are
 * parsed, the event id is checked, and the value object is sent with the running program's app key
 * added. A parse failure returns the parser's own result, an empty or missing ubcId returns 202,
 * and success returns OK.
 */
package com.baidu.swan.apps.statistic;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.statistic.service.StatisticService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a mini-program's event {"ubcId", "value": {...}} to the statistics service, with the
 * program's app key.
 */
public class UbcAndCeresStatisticEventApi extends SwanBaseApi {
    public UbcAndCeresStatisticEventApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult ubcAndCeresStatisticApi(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        String id = json.optString("ubcId");
        if (TextUtils.isEmpty(id)) {
            return new SwanApiResult(202, "illegal ubcId");
        }
        // A missing or non-object value becomes an empty object, so an event with only an id still
        // reports the app key; an appKey field already sent by the caller is overwritten by the
        // program's own key.
        JSONObject value = json.optJSONObject("value");
        try {
            StatisticService.onEvent(id, (value == null ? new JSONObject() : value)
                    .put("appKey", SwanApp.get().getAppKey()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return OK;
    }
}
