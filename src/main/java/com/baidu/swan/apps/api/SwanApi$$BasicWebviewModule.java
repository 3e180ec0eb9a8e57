/*
 * Exposes the same two sub-package loading calls as the V8 module to JavaScript running in a
 * WebView, and its logs tag them as the Webview variant. Each call looks up or lazily creates the
 * shared PreLoadSubPackageApi in mApis, then lets SwanApiSafeUtils answer early, then lets
 * MasterIsolationHelper refuse with code 1001, and finally delegates and serialises the result.
 * The API object is per module instance, so a WebView bridge and a V8 bridge each hold their own
 * loader. Errors are rethrown to the caller in release builds, or logged and replayed on the main
 * thread in debug builds.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.basic.PreLoadSubPackageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$BasicWebviewModule {

    /**
     * Shared by both methods here; it holds the same string as the V8 module, but the lookups stay
     * within this instance's own map.
     */
    private static final String API_SUB_PACKAGE = "-1249666566";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Filled on first use and kept for the life of this module object; concurrent because bridge
     * calls may come from threads other than the main thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$BasicWebviewModule (ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * swan.js协议： 子包加载
     */
    @JavascriptInterface
    public String loadSubPackage(final String paramsJson) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Basic.loadSubPackage[type:Webview, v8 binding:false]====================");
            }

            // A null or differently typed entry fails instanceof, which triggers creation and
            // caching of a fresh loader.
            Object cachedApi = mApis.get(API_SUB_PACKAGE);
            PreLoadSubPackageApi api;
            if (cachedApi instanceof PreLoadSubPackageApi) {
                api = (PreLoadSubPackageApi) cachedApi;
            } else {
                api = new PreLoadSubPackageApi(mSwanApiContext);
                mApis.put(API_SUB_PACKAGE, api);
            }

            // If the pair's first is true, its second is already the reply, and the isolation
            // check and the loader are both skipped.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/loadSubPackage");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            // This check runs only after the safety gate has let the call through; an intercepted
            // container gets the preload/prefetch 1001 reply.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            ISwanApiResult apiResult = api.loadSubPackage(paramsJson);
            // Null results map to "", so the JavaScript side always gets a string.
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Basic.loadSubPackage[type:Webview, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Basic.loadSubPackage[type:Webview, v8 binding:false] with exception]]", t);
                // In debug builds the throwable is posted to the main looper and rethrown there,
                // while this call returns "".
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                // In release builds the throwable propagates out of the bridge method unchanged.
                throw t;
            }
        }
        return "";
    }
    /**
     * 加载多个子包
     */
    @JavascriptInterface
    public String loadSubPackages(final String paramsJson) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Basic.loadSubPackages[type:Webview, v8 binding:false]====================");
            }

            Object cachedApi = mApis.get(API_SUB_PACKAGE);
            PreLoadSubPackageApi api;
            if (cachedApi instanceof PreLoadSubPackageApi) {
                api = (PreLoadSubPackageApi) cachedApi;
            } else {
                api = new PreLoadSubPackageApi(mSwanApiContext);
                mApis.put(API_SUB_PACKAGE, api);
            }

            // Uses the plural path string, so it can be intercepted separately from
            // loadSubPackage.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/loadSubPackages");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackages")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            // Same cached object as loadSubPackage, but this calls its multiple-package method.
            ISwanApiResult apiResult = api.loadSubPackages(paramsJson);
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Basic.loadSubPackages[type:Webview, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Basic.loadSubPackages[type:Webview, v8 binding:false] with exception]]", t);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }

    // Rethrows any throwable unchecked so it can surface from Runnable.run() on the main thread.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never completes normally; the RuntimeException return type exists only so callers can
        // write throw rethrow(t).
        throw (T) thrown;
    }

}
