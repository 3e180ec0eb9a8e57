package com.baidu.swan.apps.core.master.isolation;

import android.util.Log;

import com.baidu.swan.apps.container.SwanAppJsContainer;

/**
 * Keeps containers that run ahead of a launch (preload or prefetch) away from the APIs.
 */
public class MasterIsolationHelper {
    private static final String TAG = "MasterIsolationHelper";

    /**
     * @return true when the call comes from a preload or prefetch container and is refused
     */
    public static boolean intercept(SwanAppJsContainer container, String name) {
        // A null container is let through. Only one marked preload is refused, and each refusal is
        // logged.
        if (container != null && container.isPreload()) {
            Log.w(TAG, "intercept " + name + " for preload/prefetch");
            return true;
        }
        return false;
    }
}
