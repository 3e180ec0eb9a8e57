/*
 * Binds the navigateTo call to OpenPageApi's shared checks, and supplies the container's
 * navigateTo as the way a checked page is opened.
 */
package com.baidu.swan.apps.api.module.router;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.container.SwanAppActivity;

/**
 * Opens the page at {"url"} over the current one.
 */
public class NavigateToApi extends OpenPageApi {
    public NavigateToApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult navigateTo(String params) {
        return openPage(params);
    }

    /**
     * Called from openPage on the UI thread, only after the url was found among the container's
     * pages.
     */
    @Override
    void open(SwanAppActivity container, String page) {
        container.navigateTo(page);
    }
}
