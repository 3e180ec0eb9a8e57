package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

/**
 * Ends the current page's pull-down refresh. The container has no pull-down gesture, so no
 * refresh is ever running; the call succeeds on a running container.
 */
public class PullDownRefreshApi extends SwanBaseApi {
    public PullDownRefreshApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult stopPullDownRefresh(String params) {
        // params is ignored. The only failure is a missing container.
        return getContainer() == null ? NO_CONTAINER : OK;
    }
}
