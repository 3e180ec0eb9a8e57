/*
 * Relays a page's game-center message to GameCenterService under the current mini-program's app
 * key. It either returns the service's answer directly or passes it, with the request, to answer.
 */
package com.baidu.swan.apps.gamecenter;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONObject;

/**
 * Messages to the game center: {"api", "params": {...}}; the answer comes back from the call
 * (Sync) or goes to "cb".
 */
public class GameCenterApi extends SwanBaseApi {
    public GameCenterApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult postGameCenterMessage(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        // cb is checked before api, so {"api": ""} with no cb fails with "illegal cb".
        if (TextUtils.isEmpty(json.optString("cb"))) {
            return new SwanApiResult(202, "illegal cb");
        }
        return answer(json, post(json));
    }

    public ISwanApiResult postGameCenterMessageSync(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        // Works like the async form but needs no cb; the service's result is returned straight
        // from the call.
        return parsed.second == null ? parsed.first : post(parsed.second);
    }

    private ISwanApiResult post(JSONObject json) {
        String api = json.optString("api");
        if (TextUtils.isEmpty(api)) {
            return new SwanApiResult(202, "illegal api");
        }
        JSONObject params = json.optJSONObject("params");
        // A missing or non-object "params" is sent as an empty object, and the service's reply is
        // wrapped in status 0 "ok".
        return new SwanApiResult(0, "ok", GameCenterService.post(SwanApp.get().getAppKey(), api,
                params == null ? new JSONObject() : params));
    }
}
