/*
 * Exposes showFavoriteGuide to JavaScript through a @JavascriptInterface method whose logs are
 * labelled V8. It caches one ShowFavoriteGuideApi per module object and checks shouldInterceptApi
 * and then MasterIsolationHelper before delegating. The api result comes back as JSON, and
 * failures propagate in release builds or are logged and rethrown on the main thread in debug
 * builds.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.favorite.ShowFavoriteGuideApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$FavoriteV8Module {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Each module object has its own map, so this class and the Webview variant never share a
     * ShowFavoriteGuideApi instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FavoriteV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Returns interceptor JSON, a 1001 isolation result, the api result as JSON, or "" for a null
     * result or a debug-build failure.
     */
    @JavascriptInterface
    public String showFavoriteGuide(String params) {
        ShowFavoriteGuideApi api;
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Favorite.showFavoriteGuide[type:V8, v8 binding:false]====================");
            }
            // A missing entry or one of the wrong type is replaced by a fresh instance built with
            // mSwanApiContext.
            Object obj = this.mApis.get("269275578");
            if (obj != null && (obj instanceof ShowFavoriteGuideApi)) {
                api = (ShowFavoriteGuideApi) obj;
            } else {
                api = new ShowFavoriteGuideApi(this.mSwanApiContext);
                this.mApis.put("269275578", api);
            }
            // The interception result wins over every later step. When first is true, second is
            // serialized and the api method is skipped.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showFavoriteGuide");
            if (res.first) {
                return res.second.toJsonString();
            }
            // Runs only after the interception check has passed and blocks with code 1001 before
            // the api call.
            if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Favorite.showFavoriteGuide")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = api.showFavoriteGuide(params);
            String resString = result == null ? "" : result.toJsonString();
            if (!DEBUG) {
                return resString;
            }
            Log.d(TAG, "====================[[Favorite.showFavoriteGuide[type:V8, v8 binding:false] result]]" + resString);
            return resString;
        } catch (Throwable throwable) {
            // In release builds the throwable reaches the bridge caller unchanged.
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Favorite.showFavoriteGuide[type:V8, v8 binding:false] with exception]]", throwable);
            // In debug builds the throwable is rethrown on the main looper through the unchecked
            // cast, and this call returns "".
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Rethrows any throwable without declaring it, so the main thread crashes in debug builds
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
