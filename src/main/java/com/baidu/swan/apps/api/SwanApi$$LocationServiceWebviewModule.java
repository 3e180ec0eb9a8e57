/*
 * Provides JavaScript-callable location calls (single lookup, start and stop of continuous
 * updates) backed by one GetLocationApi stored in mApis. Each method first gets the cached API or
 * creates and stores it, then gives SwanApiSafeUtils.shouldInterceptApi and
 * MasterIsolationHelper.intercept, in that order, the chance to short-circuit with their own JSON
 * result. Only when both pass does it delegate, returning the result's JSON or an empty string for
 * null. Exceptions are logged and crash the main thread later in debug builds, returning an empty
 * string meanwhile; in release they are rethrown.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.location.GetLocationApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$LocationServiceWebviewModule {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Shared by every API object created here and used to obtain the JS container checked by the
     * isolation helper.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Maps a key to a lazily created API object; the concurrent map allows bridge calls on
     * different threads to use it without locks.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$LocationServiceWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /** Throws the given throwable as is, without wrapping or declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void throwUnchecked(Throwable throwable) throws E {
        // Since the generic cast is erased, this rethrows the same object; choosing
        // RuntimeException for E keeps callers free of throws clauses even for checked throwables.
        throw (E) throwable;
    }

    @android.webkit.JavascriptInterface
    public String getLocation(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================LocationService.getLocation[type:Webview, v8 binding:false]====================");
            }
            // One key serves all three methods, so they end up sharing a single GetLocationApi.
            Object cachedApi = this.mApis.get("-397373095");
            GetLocationApi api = null;
            if (cachedApi == null || !(cachedApi instanceof GetLocationApi)) {
                api = new GetLocationApi(mSwanApiContext);
                this.mApis.put("-397373095", api);
            } else {
                api = (GetLocationApi) cachedApi;
            }
            // If the safety utility intercepts, its own result is returned and the isolation check
            // is skipped.
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getLocation");
            if (intercept.first) {
                return intercept.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.getLocation")){
                // The isolation helper can still block a call that the safety check allowed; the
                // caller then receives error code 1001.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                // The params string is handed through untouched; any parsing happens inside
                // GetLocationApi.
                ISwanApiResult result = api.getLocation(params);

                // Null from the API is reported as an empty string, indistinguishable from the
                // debug-mode exception result.
                String apiResultStr = (result == null) ? "" : result.toJsonString();
                if (DEBUG) {
                    Log.d(TAG, "====================[[LocationService.getLocation[type:Webview, v8 binding:false] result]]" + apiResultStr);
                }
                return apiResultStr;
            }
        } catch(final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[LocationService.getLocation[type:Webview, v8 binding:false] with exception]]", t);

                // Crash on the main thread with the original throwable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$LocationServiceWebviewModule.<RuntimeException>throwUnchecked(t);
                    }
                });
                
                // The caller gets this empty string immediately, and the posted runnable then
                // rethrows the throwable on the main thread.
                return "";
            }
            // Rethrowing a caught Throwable compiles without a throws clause because the try body
            // can only raise unchecked types.
            throw t;
        }
    }

    @android.webkit.JavascriptInterface
    public String startLocationUpdate(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================LocationService.startLocationUpdate[type:Webview, v8 binding:false]====================");
            }
            // Shares the key with getLocation, so a start call reuses whatever instance an earlier
            // call stored.
            Object cachedApi = this.mApis.get("-397373095");
            GetLocationApi api = null;
            if (cachedApi == null || !(cachedApi instanceof GetLocationApi)) {
                api = new GetLocationApi(mSwanApiContext);
                this.mApis.put("-397373095", api);
            } else {
                api = (GetLocationApi) cachedApi;
            }
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startLocationUpdate");
            if (intercept.first) {
                return intercept.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.startLocationUpdate")){
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.startLocationUpdate(params);

                String apiResultStr = (result == null) ? "" : result.toJsonString();
                if (DEBUG) {
                    Log.d(TAG, "====================[[LocationService.startLocationUpdate[type:Webview, v8 binding:false] result]]" + apiResultStr);
                }
                return apiResultStr;
            }
        } catch(final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[LocationService.startLocationUpdate[type:Webview, v8 binding:false] with exception]]", t);

                // Crash on the main thread with the original throwable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$LocationServiceWebviewModule.<RuntimeException>throwUnchecked(t);
                    }
                });
                
                return "";
            }
            throw t;
        }
    }

    @android.webkit.JavascriptInterface
    public String stopLocationUpdate() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================LocationService.stopLocationUpdate[type:Webview, v8 binding:false]====================");
            }
            // An empty slot or one holding another type is replaced with a new GetLocationApi
            // before stopping.
            Object cachedApi = this.mApis.get("-397373095");
            GetLocationApi api = null;
            if (cachedApi == null || !(cachedApi instanceof GetLocationApi)) {
                api = new GetLocationApi(mSwanApiContext);
                this.mApis.put("-397373095", api);
            } else {
                api = (GetLocationApi) cachedApi;
            }
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopLocationUpdate");
            if (intercept.first) {
                return intercept.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.stopLocationUpdate")){
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                // The only call here without a params argument.
                ISwanApiResult result = api.stopLocationUpdate();

                String apiResultStr = (result == null) ? "" : result.toJsonString();
                if (DEBUG) {
                    Log.d(TAG, "====================[[LocationService.stopLocationUpdate[type:Webview, v8 binding:false] result]]" + apiResultStr);
                }
                return apiResultStr;
            }
        } catch(final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[LocationService.stopLocationUpdate[type:Webview, v8 binding:false] with exception]]", t);

                // Crash on the main thread with the original throwable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$LocationServiceWebviewModule.<RuntimeException>throwUnchecked(t);
                    }
                });
                
                return "";
            }
            throw t;
        }
    }}
