/*
 * checkSession parses the params only to reject a missing or malformed payload and to find cb. The
 * session state comes from SignInService.isLoggedIn, so a user who is not signed in still gets
 * status 0 with result false.
 */
package com.baidu.swan.apps.api.module.account;

import android.util.Pair;

import com.baidu.swan.apps.account.SignInService;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

import org.json.JSONObject;

/**
 * 检查登录态有效性: {"result": true} while signed in.
 */
public class CheckSessionApi extends SwanBaseApi {
    public CheckSessionApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult checkSession(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        return answer(parsed.second, ok("result", SignInService.isLoggedIn(getContext())));
    }
}
