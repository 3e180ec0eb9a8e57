/*
 * Stand-in for what the game that hosts the ads supplies (a host program that is not rebuilt):
 * the ad config and the game's screen. Until the host installs its own, the screen is the
 * device's, without a notch, and the config shows the banner's close button, hides a banner
 * after 30 s and does not stage the video controls.
 */
package com.baidu.swan.game.ad.ioc;

import android.content.res.Resources;
import android.view.View;

public final class SwanAdRuntime {
    public interface AdConfig {
        boolean getBannerCloseBtnShowFlag();

        long getBannerAdAutoCloseTime();

        boolean getVideoUIOptimizationFlag();
    }

    public interface SwanGameAd {
        int getScreenDisplayWidth();

        int getScreenDisplayHeight();

        int getNotchHeight();

        boolean isViewCoveredByCamera(View view);
    }

    private static AdConfig adConfig = new AdConfig() {
        @Override
        public boolean getBannerCloseBtnShowFlag() {
            return true;
        }

        @Override
        public long getBannerAdAutoCloseTime() {
            return 30 * 1000;
        }

        @Override
        public boolean getVideoUIOptimizationFlag() {
            return false;
        }
    };

    private static SwanGameAd swanGameAd = new SwanGameAd() {
        @Override
        public int getScreenDisplayWidth() {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        @Override
        public int getScreenDisplayHeight() {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        @Override
        public int getNotchHeight() {
            return 0;
        }

        @Override
        public boolean isViewCoveredByCamera(View view) {
            return false;
        }
    };

    private SwanAdRuntime() {
    }

    /** The host's part: its config and screen. */
    public static void install(AdConfig config, SwanGameAd gameAd) {
        adConfig = config;
        swanGameAd = gameAd;
    }

    public static AdConfig getAdConfig() {
        return adConfig;
    }

    public static SwanGameAd getSwanGameAd() {
        return swanGameAd;
    }
}
