/*
 * Binds the redirectTo call to OpenPageApi's shared checks, and supplies the container's
 * redirectTo as the way a checked page is opened.
 */
package com.baidu.swan.apps.api.module.router;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.container.SwanAppActivity;

/**
 * Replaces the current page with the page at {"url"}.
 */
public class RedirectToApi extends OpenPageApi {
    public RedirectToApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult redirectTo(String params) {
        return openPage(params);
    }

    /**
     * Called from openPage on the UI thread, only after the url was found among the container's
     * pages.
     */
    @Override
    void open(SwanAppActivity container, String page) {
        container.redirectTo(page);
    }
}
