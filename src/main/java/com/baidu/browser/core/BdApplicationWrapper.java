package com.baidu.browser.core;

import android.content.Context;

/**
 * Gives the application context that BdCore holds.
 */
public final class BdApplicationWrapper {
    /**
     * Private so the class cannot be instantiated; only the static getter is used.
     */
    private BdApplicationWrapper() {
    }

    /**
     * Returns null until BdCore.init has run.
     */
    public static Context getInstance() {
        return BdCore.getInstance().getContext();
    }
}
