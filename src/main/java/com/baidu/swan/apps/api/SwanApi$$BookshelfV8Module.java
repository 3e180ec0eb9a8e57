package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;

/**
 * Bridge object for the Bookshelf APIs; it offers no method yet.
 */
public class SwanApi$$BookshelfV8Module {
    private ISwanApiContext mSwanApiContext;

    /**
     * Stores the context as given; no API object is made here.
     */
    public SwanApi$$BookshelfV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }
}
