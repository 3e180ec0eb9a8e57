/*
 * Exposes two sub-package loading calls to JavaScript through @JavascriptInterface methods, and
 * its logs tag them as the V8 variant. Both methods share one PreLoadSubPackageApi, created lazily
 * and cached under API_SUB_PACKAGE. A request passes a per-method safety check and then an
 * isolation check that may answer with code 1001, and only after both does it reach the API
 * object. Results come back as JSON strings. Failures propagate unchanged in release builds, while
 * debug builds log them, rethrow them on the main thread and return "".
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

public class SwanApi$$BasicV8Module {

    /**
     * Only key in this module; loadSubPackage and loadSubPackages both read and store their
     * PreLoadSubPackageApi under it.
     */
    private static final String API_SUB_PACKAGE = "-1249666566";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Per-instance cache, so this module's PreLoadSubPackageApi is not shared with any other
     * module object, even one using the same key string.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$BasicV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * swan.js协议： 子包加载
     */
    @JavascriptInterface
    public String loadSubPackage(final String paramsJson) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Basic.loadSubPackage[type:V8, v8 binding:false]====================");
            }

            // The first call to either method creates the instance, and the other method then
            // finds it through the instanceof check.
            Object cachedApi = mApis.get(API_SUB_PACKAGE);
            PreLoadSubPackageApi api;
            if (cachedApi instanceof PreLoadSubPackageApi) {
                api = (PreLoadSubPackageApi) cachedApi;
            } else {
                api = new PreLoadSubPackageApi(mSwanApiContext);
                mApis.put(API_SUB_PACKAGE, api);
            }

            // Each method passes its own path string, so the safety rules can differ between the
            // single and multiple package calls even though they share one API object.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/loadSubPackage");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            // An intercepted JS container receives the fixed 1001 reply, and the package loader is
            // never invoked.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            // paramsJson goes through unparsed; a null result is returned to JavaScript as "".
            ISwanApiResult apiResult = api.loadSubPackage(paramsJson);
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Basic.loadSubPackage[type:V8, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Basic.loadSubPackage[type:V8, v8 binding:false] with exception]]", t);
                // Debug only: the throwable is replayed on the main thread to make it crash
                // visibly, while this call returns "" below.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                // Release builds hand the original throwable back to the bridge caller without
                // logging.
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
                Log.d(TAG, "====================Basic.loadSubPackages[type:V8, v8 binding:false]====================");
            }

            Object cachedApi = mApis.get(API_SUB_PACKAGE);
            PreLoadSubPackageApi api;
            if (cachedApi instanceof PreLoadSubPackageApi) {
                api = (PreLoadSubPackageApi) cachedApi;
            } else {
                api = new PreLoadSubPackageApi(mSwanApiContext);
                mApis.put(API_SUB_PACKAGE, api);
            }

            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/loadSubPackages");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackages")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            // Delegates to the multiple-package entry point of the same cached object.
            ISwanApiResult apiResult = api.loadSubPackages(paramsJson);
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Basic.loadSubPackages[type:V8, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Basic.loadSubPackages[type:V8, v8 binding:false] with exception]]", t);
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
        // The cast is erased at runtime, so the checked-ness of the throwable is lost and the
        // original object is thrown as is.
        throw (T) thrown;
    }
}
