package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;

/**
 * Bridge object for the Calendar APIs; it offers no method yet.
 */
public class SwanApi$$CalendarWebviewModule {
    private ISwanApiContext mSwanApiContext;

    /**
     * Keeps the context as passed; construction does nothing else.
     */
    public SwanApi$$CalendarWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }
}
