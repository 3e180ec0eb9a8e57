/*
 * Exposes the same statistics call as the V8 module to a WebView page; the only difference is the
 * bridge type named in its log lines. Each call reuses or creates a UbcAndCeresStatisticEventApi
 * in mApis and lets SwanApiSafeUtils and then MasterIsolationHelper short-circuit it. Otherwise it
 * returns the handler's result as JSON, or an empty string. Exceptions propagate directly unless
 * DEBUG is on, in which case they are logged and thrown again on the main thread.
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
import com.baidu.swan.apps.statistic.UbcAndCeresStatisticEventApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$StatisticEventWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    private ISwanApiContext mSwanApiContext;

    /**
     * The context given here is handed to the handler on first use and asked for its JS container
     * on every call.
     */
    public SwanApi$$StatisticEventWebviewModule(ISwanApiContext context) {
        super();
        mSwanApiContext = context;
    }

    @JavascriptInterface()
    public String ubcAndCeresStatisticEvent(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "StatisticEvent.ubcAndCeresStatisticEvent[type:Webview, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "712777136";
            Object o = mApis.get(apiKey);
            UbcAndCeresStatisticEventApi api;
            // The cached handler is reused across calls; only the first call, or a wrong-typed
            // entry, constructs a new one.
            if (o != null && o instanceof UbcAndCeresStatisticEventApi) {
                api = (UbcAndCeresStatisticEventApi) o;
            } else {
                api = new UbcAndCeresStatisticEventApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/ubcAndCeresStatisticEvent";
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "StatisticEvent.ubcAndCeresStatisticEvent";

            // This check runs after the safety gate, so a call that the safety check claims never
            // reaches it.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.ubcAndCeresStatisticApi(params);
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[StatisticEvent.ubcAndCeresStatisticEvent[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            // Outside DEBUG the caller of the bridge method sees the exception itself, and nothing
            // is logged.
            if (!DEBUG) {
                throw exception;
            }
            Log.e(TAG, "====================[[StatisticEvent.ubcAndCeresStatisticEvent[type:Webview, v8 binding:false] with exception]]", exception);
            // rethrow the original exception on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                // The throw happens on the main looper, so in debug builds the error surfaces
                // there while the bridge call itself returns an empty string.
                @Override
                public void run() {
                    throw rethrow(exception);
                }

                @SuppressWarnings("unchecked")
                private <E extends Throwable> RuntimeException rethrow(Throwable throwable) throws E {
                    throw (E) throwable;
                }
            });
        }
        return "";
    }
}
