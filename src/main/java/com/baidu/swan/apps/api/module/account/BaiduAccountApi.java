/*
 * Answers synchronously, with no params and no cb, a success result whose data is
 * {"isBaiduAccount": true or false}, taken from SignInService.isLoggedIn for this context.
 */
package com.baidu.swan.apps.api.module.account;

import com.baidu.swan.apps.account.SignInService;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

/**
 * Whether an account is signed in: {"isBaiduAccount"}.
 */
public class BaiduAccountApi extends SwanBaseApi {
    public BaiduAccountApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult isBaiduAccountSync() {
        return ok("isBaiduAccount", SignInService.isLoggedIn(getContext()));
    }
}
