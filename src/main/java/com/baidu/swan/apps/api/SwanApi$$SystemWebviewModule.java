package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;

/**
 * Bridge object for the System APIs; it offers no method yet.
 */
public class SwanApi$$SystemWebviewModule {
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SystemWebviewModule(ISwanApiContext context) {
        // Keeps the context as given, without copying it or checking it for null.
        mSwanApiContext = context;
    }
}
