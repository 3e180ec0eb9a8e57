package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;

/**
 * Bridge object for the Bookshelf APIs; it offers no method yet.
 */
public class SwanApi$$BookshelfWebviewModule {
    private ISwanApiContext mSwanApiContext;

    /**
     * Keeps the context as passed; construction does nothing else.
     */
    public SwanApi$$BookshelfWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }
}
