/*
 * Exposes three JavaScript-callable methods, logged as Webview, each forwarding a callback id to a
 * single SwanInvokeFunPageApi and returning that handler's result serialized as JSON. A call first
 * fetches the handler from mApis or builds it on first use. It must then pass
 * SwanApiSafeUtils.shouldInterceptApi and, after that, MasterIsolationHelper.intercept before the
 * handler runs. The only state is that cache and the context passed to the constructor, both
 * shared by the three methods. A failure is rethrown to the caller outside debug builds; inside
 * them it is logged, rethrown on the main thread, and the call returns "".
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
import com.baidu.swan.apps.plugin.function.api.SwanInvokeFunPageApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$PluginWebviewModule {

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Cache of handlers in a ConcurrentHashMap, so concurrent get and put calls leave it
     * consistent; the three methods share one key and therefore one SwanInvokeFunPageApi after the
     * first call.
     */
    private ConcurrentHashMap<String, Object> mApis;

    /**
     * Passed into each handler built here and consulted for the JS container during the isolation
     * check.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PluginWebviewModule(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    /**
     * Returns the first intercepting gate's JSON, otherwise the handler's result JSON, or "" for a
     * null result or a failure caught in a debug build.
     */
    @JavascriptInterface
    public String invokePluginChooseAddress(final String cbId) {

        try {
            if (DEBUG) {
                Log.d(TAG, "====================Plugin.invokePluginChooseAddress[type:Webview, v8 binding:false]====================");
            }
            SwanInvokeFunPageApi api = null;
            Object obj = mApis.get("-254510461");
            // Builds a new handler when the key is absent or maps to some other type, and stores
            // it so later calls skip construction.
            if (obj == null || !(obj instanceof SwanInvokeFunPageApi)) {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put("-254510461", api);
            } else {
                api = (SwanInvokeFunPageApi) obj;
            }

            // Because caching happens first, an intercepted call still leaves a handler in mApis;
            // if first is true the call ends here with second as its answer.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/invokePluginChooseAddress");
            if (res.first) {
                return res.second.toJsonString();
            }

            // check whether intercept
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Plugin.invokePluginChooseAddress")) {
                // Error code 1001 is returned in place of the handler call.
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            ISwanApiResult result = api.invokePluginChooseAddress(cbId);
            // Null becomes "", indistinguishable from the "" returned by the debug error path.
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Plugin.invokePluginChooseAddress[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            // Outside debug builds the caught Throwable is rethrown as is, without logging.
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Plugin.invokePluginChooseAddress[type:Webview, v8 binding:false] with exception]]" , throwable);
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                // Runs later on the main looper so the exception surfaces on the main thread,
                // since the bridge call has already returned "".
                @Override
                public void run() {
                    this.<RuntimeException>rethrow(throwable);
                }

                // Casting to T, bound to RuntimeException at the call in run(), lets a checked
                // Throwable escape a method that declares none; the cast is erased at runtime, so
                // the same object is thrown.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Follows the same steps as invokePluginChooseAddress with its own API names and the same
     * cached handler.
     */
    @JavascriptInterface
    public String invokePluginLoginAndGetUserInfo(final String cbId) {

        try {
            if (DEBUG) {
                Log.d(TAG, "====================Plugin.invokePluginLoginAndGetUserInfo[type:Webview, v8 binding:false]====================");
            }
            SwanInvokeFunPageApi api = null;
            Object obj = mApis.get("-254510461");
            if (obj == null || !(obj instanceof SwanInvokeFunPageApi)) {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put("-254510461", api);
            } else {
                api = (SwanInvokeFunPageApi) obj;
            }

            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/invokePluginLoginAndGetUserInfo");
            if (res.first) {
                return res.second.toJsonString();
            }

            // check whether intercept
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Plugin.invokePluginLoginAndGetUserInfo")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            ISwanApiResult result = api.invokePluginLoginAndGetUserInfo(cbId);
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Plugin.invokePluginLoginAndGetUserInfo[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Plugin.invokePluginLoginAndGetUserInfo[type:Webview, v8 binding:false] with exception]]" , throwable);
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    this.<RuntimeException>rethrow(throwable);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    @JavascriptInterface
    public String invokePluginPayment(final String cbId) {

        try {
            if (DEBUG) {
                Log.d(TAG, "====================Plugin.invokePluginPayment[type:Webview, v8 binding:false]====================");
            }
            SwanInvokeFunPageApi api = null;
            Object obj = mApis.get("-254510461");
            if (obj == null || !(obj instanceof SwanInvokeFunPageApi)) {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put("-254510461", api);
            } else {
                api = (SwanInvokeFunPageApi) obj;
            }

            // Each method supplies its own "swanAPI/..." name, so safety decisions are made per
            // method although the handler is shared.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/invokePluginPayment");
            if (res.first) {
                return res.second.toJsonString();
            }

            // check whether intercept
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Plugin.invokePluginPayment")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            ISwanApiResult result = api.invokePluginPayment(cbId);
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Plugin.invokePluginPayment[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Plugin.invokePluginPayment[type:Webview, v8 binding:false] with exception]]" , throwable);
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    this.<RuntimeException>rethrow(throwable);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
