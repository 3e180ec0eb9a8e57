package com.baidu.swan.apps.core.prefetch.image.debug;

import com.baidu.swan.apps.SwanAppLibConfig;

/**
 * Debug switch of the WebView's resource interception.
 */
public interface ISwanHybridDebug {
    /**
     * This follows the library's own debug switch.
     */
    boolean DEBUG = SwanAppLibConfig.DEBUG;
}
