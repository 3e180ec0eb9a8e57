/*
 * Binds the reLaunch call to OpenPageApi's shared checks, and supplies the container's reLaunch as
 * the way a checked page is opened.
 */
package com.baidu.swan.apps.api.module.router;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.container.SwanAppActivity;

/**
 * Closes every page and opens the page at {"url"}.
 */
public class RelaunchApi extends OpenPageApi {
    public RelaunchApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult reLaunch(String params) {
        return openPage(params);
    }

    /**
     * Called from openPage on the UI thread, only after the url was found among the container's
     * pages.
     */
    @Override
    void open(SwanAppActivity container, String page) {
        container.reLaunch(page);
    }
}
