package com.baidu.swan.game.ad.ioc.interfaces;

/**
 * The player of a video ad; times are in milliseconds.
 */
public interface IAdVideoPlayer {
    /**
     * In milliseconds, e.g. 15000 for a 15-second video.
     */
    int getDuration();

    int getCurrentPosition();
}
