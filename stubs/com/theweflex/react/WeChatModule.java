/*
 * Stand-in for the React Native WeChat module (an npm package that needs the whole React Native
 * runtime): only handleIntent, which hands the intent to the WeChat API registered with it.
 */
package com.theweflex.react;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChatModule {
    private static IWXAPI api;
    private static IWXAPIEventHandler handler;

    public static void register(IWXAPI wxApi, IWXAPIEventHandler eventHandler) {
        api = wxApi;
        handler = eventHandler;
    }

    public static boolean handleIntent(Intent intent) {
        return api != null && api.handleIntent(intent, handler);
    }
}
