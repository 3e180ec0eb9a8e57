/*
 * getOpenId mirrors LoginApi.getLoginCode. After parsing, it checks sign-in and answers {"openid"}
 * for the running app's key when signed in, and LoginApi's 1002 result otherwise. Both answers go
 * through answer, so a named cb receives them.
 */
package com.baidu.swan.apps.api.module.account;

import android.util.Pair;

import com.baidu.swan.apps.account.SignInService;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONObject;

/**
 * 获取OpenId: the signed-in account's id for this mini-program, {"openid"}.
 */
public class OpenIdApi extends SwanBaseApi {
    public OpenIdApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult getOpenId(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        return answer(parsed.second, SignInService.isLoggedIn(getContext())
                ? ok("openid", SignInService.openId(SwanApp.get().getAppKey())) : LoginApi.NOT_LOGGED_IN);
    }
}
