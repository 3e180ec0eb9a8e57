/*
 * Bridges three location calls (one-shot lookup, start updates, stop updates) to a single
 * GetLocationApi that is created on first use and cached in mApis. Every method follows the same
 * order: fetch or create the API, let SwanApiSafeUtils.shouldInterceptApi veto the call, then let
 * MasterIsolationHelper.intercept veto it for the current JS container, and only then delegate.
 * The delegate's result is serialized with toJsonString, and a null result becomes an empty
 * string. When DEBUG is set, a throwable is logged, re-raised later on the main looper, and the
 * caller gets an empty string; otherwise the throwable propagates unchanged.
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

public class SwanApi$$LocationServiceV8Module {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Passed to every GetLocationApi this module creates and queried for the JS container during
     * the isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Per-instance cache of API objects; because the module provider builds new modules on each
     * call, each module object has its own cache.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$LocationServiceV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /** Throws the given throwable as is, without wrapping or declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void throwUnchecked(Throwable throwable) throws E {
        // Type erasure makes the cast a no-op, so the original throwable is thrown; binding E to
        // RuntimeException at the call site removes the need for a throws clause.
        throw (E) throwable;
    }

    @android.webkit.JavascriptInterface
    public String getLocation(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================LocationService.getLocation[type:V8, v8 binding:false]====================");
            }
            // All three methods share this key, so getLocation, startLocationUpdate and
            // stopLocationUpdate work on the same GetLocationApi once it exists.
            Object cachedApi = this.mApis.get("-397373095");
            GetLocationApi api = null;
            if (cachedApi == null || !(cachedApi instanceof GetLocationApi)) {
                api = new GetLocationApi(mSwanApiContext);
                this.mApis.put("-397373095", api);
            } else {
                api = (GetLocationApi) cachedApi;
            }
            // The safety check runs before the isolation check; if it intercepts, its supplied
            // result is serialized and returned, and GetLocationApi is never called.
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getLocation");
            if (intercept.first) {
                return intercept.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.getLocation")){
                // Only reached when the safety check passed; the isolation helper's veto yields a
                // fixed error result with code 1001.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                // The raw params string from the caller goes to the API unchanged; this bridge
                // does no parsing or validation.
                ISwanApiResult result = api.getLocation(params);

                // An empty string stands for a null result, the same value returned after a
                // debug-mode exception.
                String apiResultStr = (result == null) ? "" : result.toJsonString();
                if (DEBUG) {
                    Log.d(TAG, "====================[[LocationService.getLocation[type:V8, v8 binding:false] result]]" + apiResultStr);
                }
                return apiResultStr;
            }
        } catch(final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[LocationService.getLocation[type:V8, v8 binding:false] with exception]]", t);

                // Crash on the main thread with the original throwable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$LocationServiceV8Module.<RuntimeException>throwUnchecked(t);
                    }
                });
                
                // Returning here keeps the bridge call from failing, while the runnable posted
                // above crashes the main thread afterwards.
                return "";
            }
            // Outside debug builds the throwable reaches the caller; precise rethrow permits this
            // because the try body throws only unchecked types.
            throw t;
        }
    }

    @android.webkit.JavascriptInterface
    public String startLocationUpdate(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================LocationService.startLocationUpdate[type:V8, v8 binding:false]====================");
            }
            // Same cache key as getLocation, so starting updates reuses the instance a prior
            // lookup created.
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
                    Log.d(TAG, "====================[[LocationService.startLocationUpdate[type:V8, v8 binding:false] result]]" + apiResultStr);
                }
                return apiResultStr;
            }
        } catch(final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[LocationService.startLocationUpdate[type:V8, v8 binding:false] with exception]]", t);

                // Crash on the main thread with the original throwable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$LocationServiceV8Module.<RuntimeException>throwUnchecked(t);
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
                Log.d(TAG, "====================LocationService.stopLocationUpdate[type:V8, v8 binding:false]====================");
            }
            // A missing or wrongly typed entry is replaced, so stopping updates with no earlier
            // call still gets a fresh GetLocationApi.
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
                // Takes no parameters, unlike the other two calls.
                ISwanApiResult result = api.stopLocationUpdate();

                String apiResultStr = (result == null) ? "" : result.toJsonString();
                if (DEBUG) {
                    Log.d(TAG, "====================[[LocationService.stopLocationUpdate[type:V8, v8 binding:false] result]]" + apiResultStr);
                }
                return apiResultStr;
            }
        } catch(final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[LocationService.stopLocationUpdate[type:V8, v8 binding:false] with exception]]", t);

                // Crash on the main thread with the original throwable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$LocationServiceV8Module.<RuntimeException>throwUnchecked(t);
                    }
                });
                
                return "";
            }
            throw t;
        }
    }}
