package com.baidu.swan.game.ad.utils;

import android.content.res.Resources;

public class CommonUtils {
    /**
     * Density-independent pixels to pixels on this screen, e.g. 320 dp at density 2 is 640 px.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 33 dp at density 1.5 gives 50.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
