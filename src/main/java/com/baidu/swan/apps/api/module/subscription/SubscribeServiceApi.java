/*
 * Checks a subscription request and passes it to SubscriptionService under the running program's
 * app key. subscribe checks both ids, hands them on, and then sends OK through answer with the
 * parsed arguments.
 */
package com.baidu.swan.apps.api.module.subscription;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.subscription.SubscriptionService;

import org.json.JSONObject;

/**
 * Subscribes the user to a mini-program's messages: {"subscribeId", "templateId"}, answer to
 * "cb" if given.
 */
public class SubscribeServiceApi extends SwanBaseApi {
    public SubscribeServiceApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult subscribe(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        String subscribeId = json.optString("subscribeId");
        String templateId = json.optString("templateId");
        // An empty or missing id returns 202 directly, before SubscriptionService is called.
        if (TextUtils.isEmpty(subscribeId) || TextUtils.isEmpty(templateId)) {
            return new SwanApiResult(202, "illegal subscribeId or templateId");
        }
        SubscriptionService.subscribe(SwanApp.get().getAppKey(), subscribeId, templateId);
        // OK is answered as soon as subscribe returns; no result from the service is checked here.
        return answer(json, OK);
    }
}
