package com.baidu.swan.apps;

/**
 * Build-wide switches of the mini-program library.
 */
public final class SwanAppLibConfig {
    /**
     * A compile-time false, so code guarded by it can be dropped at build time.
     */
    public static final boolean DEBUG = false;

    private SwanAppLibConfig() {
    }
}
