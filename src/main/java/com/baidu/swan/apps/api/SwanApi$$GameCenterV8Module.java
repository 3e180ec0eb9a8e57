/*
 * Exposes two game-center message calls to JavaScript and routes each to one lazily created
 * GameCenterApi held in a per-module map. Each call fetches or creates that instance, asks
 * SwanApiSafeUtils whether the API is blocked, asks MasterIsolationHelper whether the current JS
 * container may call it, and only then delegates and renders the ISwanApiResult as JSON. Errors
 * are rethrown in release builds. Debug builds log them, repost them to the main thread and return
 * an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.gamecenter.GameCenterApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$GameCenterV8Module {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private static final String TAG = "Api-Base";

    /**
     * Caches API objects by a fixed string key. Both methods use the same key, so they share one
     * GameCenterApi for this module's lifetime.
     */
    private ConcurrentHashMap<String, Object> mApis;

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$GameCenterV8Module(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Returns the JSON of the first result that applies: a safety interception, an isolation
     * refusal with code 1001, or the delegate's own result.
     */
    @JavascriptInterface
    public String postGameCenterMessage(String event) {
        try{
            if (DEBUG) {
                Log.d(TAG, "====================GameCenter.postGameCenterMessage[type:V8, v8 binding:false]====================");
            }

            GameCenterApi mGameCenterApi;
            String key = "2077414795";
            // The instanceof test also rejects null. When the key holds nothing or an object of
            // another type, a new GameCenterApi is built and stored, replacing that entry.
            Object cachedInstance = mApis.get(key);
            if (cachedInstance != null && (cachedInstance instanceof GameCenterApi)) {
                mGameCenterApi = (GameCenterApi) cachedInstance;
            } else {
                mGameCenterApi = new GameCenterApi(mSwanApiContext);
                mApis.put(key, mGameCenterApi);
            }

            // This check needs the instance, which is why the lookup comes first. A true first
            // element blocks the call, and its second element is returned instead.
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(mGameCenterApi, "swanAPI/postGameCenterMessage");
            if (intercept.first) {
                return intercept.second.toJsonString();
            }

            // Runs after the safety check, so a call blocked by both reports the safety result,
            // not code 1001.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter.postGameCenterMessage")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            // Empty by default so that a null delegate result still gives JavaScript a string.
            String returnValue = "";
            ISwanApiResult apiResult = mGameCenterApi.postGameCenterMessage(event);
            if (apiResult != null) {
                returnValue = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[GameCenter.postGameCenterMessage[type:V8, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "====================[[GameCenter.postGameCenterMessage[type:V8, v8 binding:false] with exception]]", e);
                // Debug builds hand the throwable to the main looper to be rethrown there, while
                // this call itself returns an empty string.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw sneakyThrow(e);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }

    }

    /**
     * Same steps as postGameCenterMessage under its own API names, delegating to
     * postGameCenterMessageSync on the shared instance.
     */
    @JavascriptInterface
    public String postGameCenterMessageSync(String event) {
        try{
            if (DEBUG) {
                Log.d(TAG, "====================GameCenter.postGameCenterMessageSync[type:V8, v8 binding:false]====================");
            }

            GameCenterApi mGameCenterApi;
            String key = "2077414795";
            // Same key as the other method, so whichever runs first creates the instance the other
            // reuses.
            Object cachedInstance = mApis.get(key);
            if (cachedInstance != null && (cachedInstance instanceof GameCenterApi)) {
                mGameCenterApi = (GameCenterApi) cachedInstance;
            } else {
                mGameCenterApi = new GameCenterApi(mSwanApiContext);
                mApis.put(key, mGameCenterApi);
            }

            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(mGameCenterApi, "swanAPI/postGameCenterMessageSync");
            if (intercept.first) {
                return intercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter.postGameCenterMessageSync")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            String returnValue = "";
            ISwanApiResult apiResult = mGameCenterApi.postGameCenterMessageSync(event);
            if (apiResult != null) {
                returnValue = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[GameCenter.postGameCenterMessageSync[type:V8, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "====================[[GameCenter.postGameCenterMessageSync[type:V8, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw sneakyThrow(e);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }

    }

    // Rethrows any throwable without declaring it, so it surfaces on the main thread.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked, erased cast lets a checked throwable leave without a throws clause. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
