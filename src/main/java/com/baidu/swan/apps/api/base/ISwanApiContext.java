package com.baidu.swan.apps.api.base;

import android.content.Context;

import com.baidu.swan.apps.container.SwanAppJsContainer;

/**
 * What a mini-program gives its APIs: the Android context and the JS container.
 */
public interface ISwanApiContext {
    Context getContext();

    /**
     * SwanBaseApi sends every answer for "cb" through this container.
     */
    SwanAppJsContainer getJSContainer();
}
