package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;

/**
 * Bridge object for the System APIs; it offers no method yet.
 */
public class SwanApi$$SystemV8Module {
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SystemV8Module(ISwanApiContext context) {
        // Keeps the context as given, without copying it or checking it for null.
        mSwanApiContext = context;
    }
}
