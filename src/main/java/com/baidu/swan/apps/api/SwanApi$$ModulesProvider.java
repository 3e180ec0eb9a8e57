/*
 * Builds name-to-module maps for the API bridge, one for the V8 variant and one for the Webview
 * variant, with each module constructed around the given context. Both maps use the same 23 keys,
 * so a name like "_naLocationService" picks the matching module in either variant. Each call
 * returns a new HashMap with new module instances, so module caches are not shared between calls.
 */
package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;

import java.util.HashMap;
import java.util.Map;

public class SwanApi$$ModulesProvider {
    /**
     * Returns a new mutable map each time; two calls with the same context still create separate
     * module objects, each starting with an empty API cache.
     */
    public static Map<String, Object> getV8ApiModules(ISwanApiContext swanApiContext) {
        // A plain HashMap, so the caller owns the map and any concurrent access to it needs the
        // caller's own synchronization.
        Map<String, Object> modules = new HashMap<String, Object>();
        modules.put("_naAccount", new SwanApi$$AccountV8Module(swanApiContext));
        modules.put("_naBasic", new SwanApi$$BasicV8Module(swanApiContext));
        modules.put("_naBookshelf", new SwanApi$$BookshelfV8Module(swanApiContext));
        modules.put("_naCalendar", new SwanApi$$CalendarV8Module(swanApiContext));
        modules.put("_naCoupon", new SwanApi$$CouponV8Module(swanApiContext));
        modules.put("_naFavorite", new SwanApi$$FavoriteV8Module(swanApiContext));
        modules.put("_naFile", new SwanApi$$FileV8Module(swanApiContext));
        modules.put("_naGameCenter", new SwanApi$$GameCenterV8Module(swanApiContext));
        modules.put("_naImage", new SwanApi$$ImageV8Module(swanApiContext));
        modules.put("_naInteraction", new SwanApi$$InteractionV8Module(swanApiContext));
        modules.put("_naKeyboard", new SwanApi$$KeyboardV8Module(swanApiContext));
        modules.put("_naLocationService", new SwanApi$$LocationServiceV8Module(swanApiContext));
        modules.put("_naNetwork", new SwanApi$$NetworkV8Module(swanApiContext));
        modules.put("_naPlugin", new SwanApi$$PluginV8Module(swanApiContext));
        modules.put("_naPrefetch", new SwanApi$$PrefetchV8Module(swanApiContext));
        modules.put("_naPrivateFile", new SwanApi$$PrivateFileV8Module(swanApiContext));
        modules.put("_naRouter", new SwanApi$$RouterV8Module(swanApiContext));
        modules.put("_naSetting", new SwanApi$$SettingV8Module(swanApiContext));
        modules.put("_naStatisticEvent", new SwanApi$$StatisticEventV8Module(swanApiContext));
        modules.put("_naStorage", new SwanApi$$StorageV8Module(swanApiContext));
        modules.put("_naSubscription", new SwanApi$$SubscriptionV8Module(swanApiContext));
        modules.put("_naSystem", new SwanApi$$SystemV8Module(swanApiContext));
        modules.put("_naUtils", new SwanApi$$UtilsV8Module(swanApiContext));
        return modules;
    }

    /**
     * Mirrors the V8 factory key for key, so the same name reaches the same feature in either
     * variant; adding a module means adding it to both maps to keep them aligned.
     */
    public static Map<String, Object> getWebviewApiModules(ISwanApiContext swanApiContext) {
        Map<String, Object> modules = new HashMap<String, Object>();
        modules.put("_naAccount", new SwanApi$$AccountWebviewModule(swanApiContext));
        modules.put("_naBasic", new SwanApi$$BasicWebviewModule(swanApiContext));
        modules.put("_naBookshelf", new SwanApi$$BookshelfWebviewModule(swanApiContext));
        modules.put("_naCalendar", new SwanApi$$CalendarWebviewModule(swanApiContext));
        modules.put("_naCoupon", new SwanApi$$CouponWebviewModule(swanApiContext));
        modules.put("_naFavorite", new SwanApi$$FavoriteWebviewModule(swanApiContext));
        modules.put("_naFile", new SwanApi$$FileWebviewModule(swanApiContext));
        modules.put("_naGameCenter", new SwanApi$$GameCenterWebviewModule(swanApiContext));
        modules.put("_naImage", new SwanApi$$ImageWebviewModule(swanApiContext));
        modules.put("_naInteraction", new SwanApi$$InteractionWebviewModule(swanApiContext));
        modules.put("_naKeyboard", new SwanApi$$KeyboardWebviewModule(swanApiContext));
        modules.put("_naLocationService", new SwanApi$$LocationServiceWebviewModule(swanApiContext));
        modules.put("_naNetwork", new SwanApi$$NetworkWebviewModule(swanApiContext));
        modules.put("_naPlugin", new SwanApi$$PluginWebviewModule(swanApiContext));
        modules.put("_naPrefetch", new SwanApi$$PrefetchWebviewModule(swanApiContext));
        modules.put("_naPrivateFile", new SwanApi$$PrivateFileWebviewModule(swanApiContext));
        modules.put("_naRouter", new SwanApi$$RouterWebviewModule(swanApiContext));
        modules.put("_naSetting", new SwanApi$$SettingWebviewModule(swanApiContext));
        modules.put("_naStatisticEvent", new SwanApi$$StatisticEventWebviewModule(swanApiContext));
        modules.put("_naStorage", new SwanApi$$StorageWebviewModule(swanApiContext));
        modules.put("_naSubscription", new SwanApi$$SubscriptionWebviewModule(swanApiContext));
        modules.put("_naSystem", new SwanApi$$SystemWebviewModule(swanApiContext));
        modules.put("_naUtils", new SwanApi$$UtilsWebviewModule(swanApiContext));
        // The map is returned as built, with no copy or read-only wrapper.
        return modules;
    }
}
