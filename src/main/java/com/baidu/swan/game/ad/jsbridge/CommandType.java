package com.baidu.swan.game.ad.jsbridge;

/**
 * What an ad click came from.
 */
public enum CommandType {
    /**
     * The only value: a click on a banner view.
     */
    BANNER_VIEW
}
