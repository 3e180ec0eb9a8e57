/*
 * Bridges four page-navigation calls from a JavaScript engine to their API objects: navigateBack,
 * navigateTo, reLaunch and redirectTo. Each takes a raw parameter string and returns a JSON
 * string. All four share mApis and the single ISwanApiContext given to the constructor, and each
 * method lazily builds its own object under its own fixed key, then reuses it. Every method runs
 * the same sequence: look up or create the object, ask SwanApiSafeUtils whether the call is
 * blocked, check master isolation on the context's JS container, then delegate and serialize. Log
 * messages label these calls V8.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.router.NavigateBackApi;
import com.baidu.swan.apps.api.module.router.NavigateToApi;
import com.baidu.swan.apps.api.module.router.RedirectToApi;
import com.baidu.swan.apps.api.module.router.RelaunchApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$RouterV8Module {

    /**
     * Cache shared by all four methods, each using a different key. For example, the first
     * navigateTo call finds nothing under its key and stores a new NavigateToApi, and every later
     * navigateTo call gets that same instance back.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to each API object when it is created, and read on every call for the JS container
     * used by the isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    public SwanApi$$RouterV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Returns one of four things: the blocking result's JSON when the safety check rejects the
     * call, a code-1001 result when isolation intercepts, NavigateBackApi's result JSON otherwise,
     * or an empty string when that result is null.
     */
    @JavascriptInterface
    public String navigateBack(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================Router.navigateBack[type:V8, v8 binding:false]====================");
            NavigateBackApi api;
            Object object = mApis.get("-1495163604");
            // Anything under this key that is not a NavigateBackApi is overwritten by a new
            // instance.
            if (object != null && object instanceof NavigateBackApi) {
                api = (NavigateBackApi) object;
            } else {
                api = new NavigateBackApi(mSwanApiContext);
                mApis.put("-1495163604", api);
            }
            // check if this api should be blocked
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/navigateBack");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.navigateBack")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Delegation happens only after both gates pass, and params is passed on without
            // inspection here.
            ISwanApiResult swanApiResult = api.navigateBack(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[Router.navigateBack[type:V8, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // In debug builds the throwable is logged and posted to the main looper, where the
            // runnable throws it uncaught so it surfaces on the main thread.
            if(DEBUG) {
                Log.e(TAG, "====================[[Router.navigateBack[type:V8, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(e);
                    }

                    // throws the original throwable unchanged, bypassing checked-exception rules
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                // The caller sees an empty string here, the same value returned for a null API
                // result.
                return "";
            } else {
                // Outside debug builds the original throwable leaves this method unchanged, and no
                // result string is produced.
                throw e;
            }
        }
    }

    /**
     * Follows the same gate sequence as navigateBack but delegates to NavigateToApi under its own
     * cache key. The return value is the blocking JSON, the code-1001 JSON, the API result's JSON,
     * or an empty string.
     */
    @JavascriptInterface
    public String navigateTo(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================Router.navigateTo[type:V8, v8 binding:false]====================");
            NavigateToApi api;
            Object object = mApis.get("1968522584");
            // A fresh NavigateToApi is built only when the key is empty or holds another type.
            // Otherwise the cached instance, with whatever state it carries, handles this call.
            if (object != null && object instanceof NavigateToApi) {
                api = (NavigateToApi) object;
            } else {
                api = new NavigateToApi(mSwanApiContext);
                mApis.put("1968522584", api);
            }
            // check if this api should be blocked
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/navigateTo");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }
            // Isolation is checked against the current JS container on every call, so the cached
            // API object does not skip this gate.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.navigateTo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult swanApiResult = api.navigateTo(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[Router.navigateTo[type:V8, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // Debug builds defer the throwable to the main thread and return an empty string.
            // Release builds rethrow it at once.
            if(DEBUG) {
                Log.e(TAG, "====================[[Router.navigateTo[type:V8, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(e);
                    }

                    // throws the original throwable unchanged, bypassing checked-exception rules
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Routes reLaunch calls to a RelaunchApi cached under its own key, after the safety and
     * isolation gates in that order.
     */
    @JavascriptInterface
    public String reLaunch(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================Router.reLaunch[type:V8, v8 binding:false]====================");
            RelaunchApi api;
            Object object = mApis.get("1317280190");
            // Reuses the stored RelaunchApi; a missing entry or one of another type is replaced.
            if (object != null && object instanceof RelaunchApi) {
                api = (RelaunchApi) object;
            } else {
                api = new RelaunchApi(mSwanApiContext);
                mApis.put("1317280190", api);
            }
            // check if this api should be blocked
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/reLaunch");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.reLaunch")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // A null result from RelaunchApi becomes an empty string rather than JSON.
            ISwanApiResult swanApiResult = api.reLaunch(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[Router.reLaunch[type:V8, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // The posted runnable rethrows the same throwable object on the main looper, while
            // this call returns an empty string.
            if(DEBUG) {
                Log.e(TAG, "====================[[Router.reLaunch[type:V8, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(e);
                    }

                    // throws the original throwable unchanged, bypassing checked-exception rules
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Routes redirectTo calls to a RedirectToApi, with the same cache lookup, gate order and error
     * handling as the other three methods.
     */
    @JavascriptInterface
    public String redirectTo(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================Router.redirectTo[type:V8, v8 binding:false]====================");
            RedirectToApi api;
            Object object = mApis.get("1792515533");
            // The first redirectTo call creates and stores the RedirectToApi, and later calls
            // reuse it.
            if (object != null && object instanceof RedirectToApi) {
                api = (RedirectToApi) object;
            } else {
                api = new RedirectToApi(mSwanApiContext);
                mApis.put("1792515533", api);
            }
            // check if this api should be blocked
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/redirectTo");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }
            // Reached only when the safety check lets the call through. A positive result here
            // returns code 1001 without calling redirectTo.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.redirectTo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult swanApiResult = api.redirectTo(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[Router.redirectTo[type:V8, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // Debug builds log the failure, schedule it to be thrown on the main thread, and
            // return an empty string. Other builds propagate it directly.
            if(DEBUG) {
                Log.e(TAG, "====================[[Router.redirectTo[type:V8, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(e);
                    }

                    // throws the original throwable unchanged, bypassing checked-exception rules
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }
}
