package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;

/**
 * Bridge object for the Utils APIs; it offers no method yet.
 */
public class SwanApi$$UtilsV8Module {
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$UtilsV8Module(ISwanApiContext context) {
        // Keeps the context as given, without copying it or checking it for null.
        mSwanApiContext = context;
    }
}
