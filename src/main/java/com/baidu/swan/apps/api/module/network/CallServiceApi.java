/*
 * Forwards a mini-program's call to a named server method and relays the server's reply.
 * callService parses the JSON arguments and requires both a service name and a callback name. It
 * then calls PlatformServer.call with the running program's app key and the data object. The
 * outcome goes to answer together with the parsed arguments.
 */
package com.baidu.swan.apps.api.module.network;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.network.PlatformServer;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONObject;

/**
 * Calls a method of the platform's server: {"service": e.g. "recommend.list", "data": {...},
 * "cb"}. The server's answer goes to cb as the data; a method it does not have, as status 1003.
 */
public class CallServiceApi extends SwanBaseApi {
    public CallServiceApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult callService(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        String service = json.optString("service");
        // Both checks run before the server is called, so a missing service or cb returns 202
        // directly rather than through the callback.
        if (TextUtils.isEmpty(service) || TextUtils.isEmpty(json.optString("cb"))) {
            return new SwanApiResult(202, "illegal service or cb");
        }
        JSONObject data = json.optJSONObject("data");
        // Missing or non-object data is sent as an empty object, and a null reply is read as an
        // unknown method.
        JSONObject answer = PlatformServer.call(getContext(), SwanApp.get().getAppKey(), service,
                data == null ? new JSONObject() : data);
        return answer(json, answer == null
                ? new SwanApiResult(1003, "no such service: " + service)
                : new SwanApiResult(0, "ok", answer));
    }
}
