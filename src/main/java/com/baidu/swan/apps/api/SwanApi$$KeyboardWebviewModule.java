/*
 * Exposes two JavaScript-callable entry points that start and stop keyboard-height tracking by
 * forwarding to one SoftKeyboardApi, created on first use and kept in mApis. Each call runs the
 * same pipeline: look up or create the API, ask SwanApiSafeUtils.shouldInterceptApi, then
 * MasterIsolationHelper.intercept, and only if neither intercepts, call the API and turn its
 * result into a JSON string. A null result becomes an empty string. In debug builds a throwable is
 * logged, rethrown later on the main thread and answered with an empty string; otherwise it is
 * rethrown to the caller.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.keyboard.SoftKeyboardApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$KeyboardWebviewModule {
    private static final String TAG = "Api-Base";

    /**
     * Controls the banner logging and also how exceptions are handled: when true, a failure is
     * deferred to a main-thread crash instead of being thrown back to the caller.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private ISwanApiContext mSwanApiContext;
    /**
     * Holds API objects by string key so repeated calls reuse one instance; a concurrent map lets
     * calls arriving on different threads read and insert without extra locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$KeyboardWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /** Throws the given throwable as is, without wrapping or declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void throwUnchecked(Throwable throwable) throws E {
        // Generic casts are erased, so this throws the very object passed in; callers bind E to
        // RuntimeException, which lets even a checked throwable escape without a throws clause.
        throw (E) throwable;
    }

    @android.webkit.JavascriptInterface
    public String startKeyboardHeightChange() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Keyboard.startKeyboardHeightChange[type:Webview, v8 binding:false]====================");
            }
            // Both methods of this module read and write this same key, so start and stop act on
            // one shared SoftKeyboardApi instance.
            Object cachedApi = this.mApis.get("-137346255");
            SoftKeyboardApi api = null;
            if (cachedApi == null || !(cachedApi instanceof SoftKeyboardApi)) {
                api = new SoftKeyboardApi(mSwanApiContext);
                this.mApis.put("-137346255", api);
            } else {
                api = (SoftKeyboardApi) cachedApi;
            }
            // The first check wins: if it intercepts, its own result is returned and neither the
            // isolation check nor the API call runs.
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startKeyboardHeightChange");
            if (intercept.first) {
                return intercept.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.startKeyboardHeightChange")){
                // Reached only when the safety check passed but the isolation helper rejects this
                // container; the caller receives error code 1001 as JSON.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.startKeyboardHeightChange();

                // A null result and a debug-mode exception both reach the caller as the same empty
                // string.
                String apiResultStr = (result == null) ? "" : result.toJsonString();
                if (DEBUG) {
                    Log.d(TAG, "====================[[Keyboard.startKeyboardHeightChange[type:Webview, v8 binding:false] result]]" + apiResultStr);
                }
                return apiResultStr;
            }
        } catch(final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Keyboard.startKeyboardHeightChange[type:Webview, v8 binding:false] with exception]]", t);

                // Crash on the main thread with the original throwable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$KeyboardWebviewModule.<RuntimeException>throwUnchecked(t);
                    }
                });
                
                // The empty string is returned right away, while the posted runnable crashes the
                // main thread later with the same throwable.
                return "";
            }
            // The try body can only throw unchecked types, so Java's precise rethrow allows
            // rethrowing the Throwable here without declaring it.
            throw t;
        }
    }

    @android.webkit.JavascriptInterface
    public String stopKeyboardHeightChange() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Keyboard.stopKeyboardHeightChange[type:Webview, v8 binding:false]====================");
            }
            // This uses the same key as startKeyboardHeightChange; if the slot is empty or holds
            // another type, a new instance replaces it under that key.
            Object cachedApi = this.mApis.get("-137346255");
            SoftKeyboardApi api = null;
            if (cachedApi == null || !(cachedApi instanceof SoftKeyboardApi)) {
                api = new SoftKeyboardApi(mSwanApiContext);
                this.mApis.put("-137346255", api);
            } else {
                api = (SoftKeyboardApi) cachedApi;
            }
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopKeyboardHeightChange");
            if (intercept.first) {
                return intercept.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.stopKeyboardHeightChange")){
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.stopKeyboardHeightChange();

                String apiResultStr = (result == null) ? "" : result.toJsonString();
                if (DEBUG) {
                    Log.d(TAG, "====================[[Keyboard.stopKeyboardHeightChange[type:Webview, v8 binding:false] result]]" + apiResultStr);
                }
                return apiResultStr;
            }
        } catch(final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Keyboard.stopKeyboardHeightChange[type:Webview, v8 binding:false] with exception]]", t);

                // Crash on the main thread with the original throwable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$KeyboardWebviewModule.<RuntimeException>throwUnchecked(t);
                    }
                });
                
                return "";
            }
            throw t;
        }
    }}
