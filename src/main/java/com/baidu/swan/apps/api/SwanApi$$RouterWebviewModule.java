/*
 * Exposes the same four navigation calls, navigateBack, navigateTo, reLaunch and redirectTo, to
 * JavaScript in a WebView, forwarding each raw parameter string to a matching API object and
 * returning a JSON string. The API objects are created on demand from the stored ISwanApiContext
 * and kept in mApis under per-method keys, so each type is built once per module instance. On each
 * call the safety intercept check runs first and the master isolation check on the context's JS
 * container second, and only then does delegation happen. Apart from the Webview label in log
 * lines, the flow equals the V8 router module above.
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

public class SwanApi$$RouterWebviewModule {

    /**
     * Per-module store of the four router API objects, each filled on the first call of its method
     * and read on later calls.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Read on every call: it builds missing API objects and supplies the JS container for the
     * isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    public SwanApi$$RouterWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Annotated so WebView JavaScript can call it. It returns the blocking result's JSON, a
     * code-1001 result under isolation, NavigateBackApi's JSON, or an empty string when that
     * result is null.
     */
    @JavascriptInterface
    public String navigateBack(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================Router.navigateBack[type:Webview, v8 binding:false]====================");
            NavigateBackApi api;
            Object object = mApis.get("-1495163604");
            // Only a stored NavigateBackApi is reused. Any other value under the key is replaced
            // by a new one.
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
            // This check uses the Router-qualified name, while the safety check above uses the
            // swanAPI path.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.navigateBack")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult swanApiResult = api.navigateBack(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[Router.navigateBack[type:Webview, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // With DEBUG on, the throwable is logged, thrown again on the main thread by the
            // posted runnable, and the call returns an empty string. With DEBUG off it is rethrown
            // directly.
            if(DEBUG) {
                Log.e(TAG, "====================[[Router.navigateBack[type:Webview, v8 binding:false] with exception]]", e);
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
     * Delegates navigateTo to a cached NavigateToApi after the two gates. The result follows the
     * same four outcomes as navigateBack.
     */
    @JavascriptInterface
    public String navigateTo(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================Router.navigateTo[type:Webview, v8 binding:false]====================");
            NavigateToApi api;
            Object object = mApis.get("1968522584");
            // For example, a first call finds no entry, stores a new NavigateToApi, and returns
            // after delegating; a second call then takes this branch and reuses that object.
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
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.navigateTo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params reaches NavigateToApi unchanged, and a null return is turned into an empty
            // string on the next line.
            ISwanApiResult swanApiResult = api.navigateTo(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[Router.navigateTo[type:Webview, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // The deferred rethrow means the failure shows up on the main thread after this method
            // has already returned an empty string.
            if(DEBUG) {
                Log.e(TAG, "====================[[Router.navigateTo[type:Webview, v8 binding:false] with exception]]", e);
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
     * Handles reLaunch through a RelaunchApi cached under its own key, with the same gate order
     * and error handling as the other methods.
     */
    @JavascriptInterface
    public String reLaunch(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================Router.reLaunch[type:Webview, v8 binding:false]====================");
            RelaunchApi api;
            Object object = mApis.get("1317280190");
            // A missing entry or one of another type leads to a new RelaunchApi being stored.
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
            // Gate order matters: a call blocked by the safety check never reaches this isolation
            // check.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.reLaunch")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult swanApiResult = api.reLaunch(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[Router.reLaunch[type:Webview, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // Debug builds return an empty string and surface the throwable later on the main
            // looper. Release builds throw it from here.
            if(DEBUG) {
                Log.e(TAG, "====================[[Router.reLaunch[type:Webview, v8 binding:false] with exception]]", e);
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
     * Handles redirectTo through a RedirectToApi, returning its JSON result, a gate's result, or
     * an empty string.
     */
    @JavascriptInterface
    public String redirectTo(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================Router.redirectTo[type:Webview, v8 binding:false]====================");
            RedirectToApi api;
            Object object = mApis.get("1792515533");
            // Reuses the stored RedirectToApi, so only the first call, or a call finding another
            // type under the key, constructs one.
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
            // Code 1001 is returned here without calling redirectTo when the isolation helper
            // reports an intercept for the current JS container.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.redirectTo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult swanApiResult = api.redirectTo(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[Router.redirectTo[type:Webview, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // The same throwable object is posted to the main thread for rethrow in debug builds.
            // Otherwise it propagates to the WebView caller unchanged.
            if(DEBUG) {
                Log.e(TAG, "====================[[Router.redirectTo[type:Webview, v8 binding:false] with exception]]", e);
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
