/*
 * Exposes three JavaScript-callable methods, logged as V8, that pass a callback id to one shared
 * SwanInvokeFunPageApi and return its result as a JSON string. Each call gets or lazily creates
 * that handler from mApis, lets SwanApiSafeUtils.shouldInterceptApi and then
 * MasterIsolationHelper.intercept veto it, and only then invokes it. The handler cache and the
 * context from the constructor are the only state, and all three methods share them. In non-debug
 * builds failures reach the caller; in debug builds they are logged, rethrown on the main thread,
 * and the caller gets "".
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

public class SwanApi$$PluginV8Module {

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Handler cache held in a ConcurrentHashMap, so concurrent gets and puts from bridge calls
     * stay consistent. All three methods use the same key, so whichever runs first creates the
     * handler the others reuse.
     */
    private ConcurrentHashMap<String, Object> mApis;

    /**
     * Given to every handler created here and asked for the JS container in the isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PluginV8Module(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    /**
     * The result is the JSON of the first gate that intercepts, else the handler's result JSON, or
     * "" when the handler returns null or a debug build catches a failure.
     */
    @JavascriptInterface
    public String invokePluginChooseAddress(final String cbId) {

        try {
            if (DEBUG) {
                Log.d(TAG, "====================Plugin.invokePluginChooseAddress[type:V8, v8 binding:false]====================");
            }
            SwanInvokeFunPageApi api = null;
            // A missing entry, or one of another type, is replaced by a new handler built from
            // mSwanApiContext; later calls reuse it.
            Object obj = mApis.get("-254510461");
            if (obj == null || !(obj instanceof SwanInvokeFunPageApi)) {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put("-254510461", api);
            } else {
                api = (SwanInvokeFunPageApi) obj;
            }

            // The safety gate runs after caching and before the isolation gate, so an intercepted
            // call still leaves the handler in mApis; when first is true, second is the result
            // sent back.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/invokePluginChooseAddress");
            if (res.first) {
                return res.second.toJsonString();
            }

            // check whether intercept
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Plugin.invokePluginChooseAddress")) {
                // Answers with error code 1001 instead of calling the handler.
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            ISwanApiResult result = api.invokePluginChooseAddress(cbId);
            // A null result becomes "", the same string the debug error path returns, so the
            // caller cannot tell these two cases apart.
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Plugin.invokePluginChooseAddress[type:V8, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            // Non-debug builds hand the original Throwable straight back to the caller, unlogged.
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Plugin.invokePluginChooseAddress[type:V8, v8 binding:false] with exception]]" , throwable);
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                // Posting to the main looper makes the exception surface there later, instead of
                // being absorbed by the "" returned below.
                @Override
                public void run() {
                    this.<RuntimeException>rethrow(throwable);
                }

                // The cast to T, chosen as RuntimeException in run(), lets a checked Throwable
                // leave run(), which declares none; erasure makes the cast a no-op at runtime, so
                // the original object is thrown.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Same pipeline as invokePluginChooseAddress with its own API names, sharing the handler
     * cached under the same key.
     */
    @JavascriptInterface
    public String invokePluginLoginAndGetUserInfo(final String cbId) {

        try {
            if (DEBUG) {
                Log.d(TAG, "====================Plugin.invokePluginLoginAndGetUserInfo[type:V8, v8 binding:false]====================");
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
                Log.d(TAG, "====================[[Plugin.invokePluginLoginAndGetUserInfo[type:V8, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Plugin.invokePluginLoginAndGetUserInfo[type:V8, v8 binding:false] with exception]]" , throwable);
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
                Log.d(TAG, "====================Plugin.invokePluginPayment[type:V8, v8 binding:false]====================");
            }
            SwanInvokeFunPageApi api = null;
            Object obj = mApis.get("-254510461");
            if (obj == null || !(obj instanceof SwanInvokeFunPageApi)) {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put("-254510461", api);
            } else {
                api = (SwanInvokeFunPageApi) obj;
            }

            // Each method passes its own "swanAPI/..." name, so the safety gate decides per method
            // even though the handler is shared.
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
                Log.d(TAG, "====================[[Plugin.invokePluginPayment[type:V8, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Plugin.invokePluginPayment[type:V8, v8 binding:false] with exception]]" , throwable);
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
