package com.baidu.swan.apps.api.utils;

import android.util.Pair;

import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;

public class SwanApiSafeUtils {
    /**
     * check if this api should be blocked: an API is unavailable while no mini-program runs.
     *
     * @param name the API's name, e.g. "swanAPI/setStorage"
     * @return true and the result to answer, or false and null
     */
    public static Pair<Boolean, ISwanApiResult> shouldInterceptApi(SwanBaseApi api, String name) {
        // The only condition checked is whether a mini-program is running. When one is, the call
        // goes ahead with no result.
        if (SwanApp.get() == null) {
            return new Pair<Boolean, ISwanApiResult>(true, new SwanApiResult(1002, name + " unavailable: no running swanApp"));
        }
        return new Pair<>(false, null);
    }
}
