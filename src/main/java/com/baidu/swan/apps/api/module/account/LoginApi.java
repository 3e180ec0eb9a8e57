/*
 * Both callback methods share one path: parse the params, return a parse error as is, then pass
 * the result through answer so a named cb receives it. login first calls SignInService.login, then
 * asks for a code for the running app's key. getLoginCode never starts a sign-in and answers
 * NOT_LOGGED_IN instead.
 */
package com.baidu.swan.apps.api.module.account;

import android.util.Pair;

import com.baidu.swan.apps.account.SignInService;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONObject;

/**
 * Login接口列表: login signs in and answers a login code; getLoginCode answers one only when
 * signed in; answers go to "cb" when given.
 */
public class LoginApi extends SwanBaseApi {
    /**
     * Package-visible, so OpenIdApi answers the same 1002 result for a user who is not signed in.
     */
    static final ISwanApiResult NOT_LOGGED_IN = new SwanApiResult(1002, "not logged in");

    public LoginApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult login(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        SignInService.login(getContext());
        return answer(parsed.second, ok("code", SignInService.loginCode(SwanApp.get().getAppKey())));
    }

    public ISwanApiResult getLoginCode(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        return answer(parsed.second, SignInService.isLoggedIn(getContext())
                ? ok("code", SignInService.loginCode(SwanApp.get().getAppKey())) : NOT_LOGGED_IN);
    }

    /**
     * Synchronous: takes no params, has no cb and returns {"isLogin"} directly.
     */
    public ISwanApiResult isLoginSync() {
        return ok("isLogin", SignInService.isLoggedIn(getContext()));
    }
}
