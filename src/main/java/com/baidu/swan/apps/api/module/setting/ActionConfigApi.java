package com.baidu.swan.apps.api.module.setting;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

/**
 * Whether ads in mini-programs may open other apps, as the app's setting swan_allow_ad_open_app
 * says: {"isAllowed"}.
 */
public class ActionConfigApi extends SwanBaseApi {
    public ActionConfigApi(ISwanApiContext context) {
        super(context);
    }

    /**
     * This takes no arguments. The value comes from the app's boolean resource, so it is fixed per
     * build.
     */
    public ISwanApiResult isAllowedAdOpenAppSync() {
        return ok("isAllowed", getContext().getResources().getBoolean(R.bool.swan_allow_ad_open_app));
    }
}
