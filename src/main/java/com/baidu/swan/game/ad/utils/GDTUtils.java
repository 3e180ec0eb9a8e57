package com.baidu.swan.game.ad.utils;

import com.baidu.swan.game.ad.ioc.SwanAdRuntime;

/**
 * Reads flags from the host's ad config for the ad views.
 */
public class GDTUtils {
    /**
     * Whether rewarded videos stage their controls (see BaseRewardView.updateCloseVisible), as the
     * host's ad config says.
     */
    public static boolean needVideoUIOptimization() {
        return SwanAdRuntime.getAdConfig().getVideoUIOptimizationFlag();
    }
}
