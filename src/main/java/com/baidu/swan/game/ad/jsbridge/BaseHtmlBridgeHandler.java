package com.baidu.swan.game.ad.jsbridge;

/**
 * Handles the calls that an ad's HTML makes to the app; the ad views hand it to the web views that
 * show that HTML.
 */
public class BaseHtmlBridgeHandler {
}
