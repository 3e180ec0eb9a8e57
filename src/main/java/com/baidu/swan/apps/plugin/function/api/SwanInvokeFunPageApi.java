/*
 * Answers plugin-page calls by asking SignInService or BillingService, then passing the request
 * JSON and the outcome to answer. When the params cannot be parsed, parseParams' result is
 * returned unchanged.
 */
package com.baidu.swan.apps.plugin.function.api;

import android.util.Pair;

import com.baidu.swan.apps.account.SignInService;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.pay.BillingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plugin pages that mini-programs call: the signed-in user's address, sign-in with the user's
 * info, and payment of {"orderInfo"} ({"paid": true}, or status 1003 while unpaid).
 */
public class SwanInvokeFunPageApi extends SwanBaseApi {
    public SwanInvokeFunPageApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult invokePluginChooseAddress(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        // The address is given only when SignInService reports a signed-in user for this context;
        // otherwise the status is 1002.
        return answer(parsed.second, SignInService.isLoggedIn(getContext())
                ? ok("address", SignInService.ADDRESS) : new SwanApiResult(1002, "not logged in"));
    }

    public ISwanApiResult invokePluginLoginAndGetUserInfo(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        // login runs first, and the reply then carries SignInService.NICK_NAME as nickName.
        SignInService.login(getContext());
        return answer(parsed.second, ok("nickName", SignInService.NICK_NAME));
    }

    public ISwanApiResult invokePluginPayment(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        // orderInfo must be a JSON object; a string or a missing key gives 202 before
        // BillingService is asked.
        JSONObject order = json.optJSONObject("orderInfo");
        if (order == null) {
            return new SwanApiResult(202, "illegal orderInfo");
        }
        // A false from pay gives status 1003 "unpaid", and a true gives {"paid": true}.
        return answer(json, BillingService.pay(order) ? ok("paid", true) : new SwanApiResult(1003, "unpaid"));
    }
}
