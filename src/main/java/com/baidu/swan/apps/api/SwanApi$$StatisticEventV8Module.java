/*
 * Exposes a single statistics call to a V8 JavaScript context, routing it through a cached
 * UbcAndCeresStatisticEventApi after two interception checks. The call looks up or creates the
 * handler in mApis, consults SwanApiSafeUtils.shouldInterceptApi and then
 * MasterIsolationHelper.intercept, and serialises the handler's result to JSON. Failures are
 * rethrown at once, or in DEBUG builds logged and raised again on the main looper.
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

public class SwanApi$$StatisticEventV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * This cache belongs to this module object alone. The Webview statistics module uses the same
     * key but its own map, so the two never share a handler instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$StatisticEventV8Module(ISwanApiContext context) {
        super();
        mSwanApiContext = context;
    }

    /**
     * The JavaScript-facing name ubcAndCeresStatisticEvent maps onto the handler method
     * ubcAndCeresStatisticApi, which receives the raw params string.
     */
    @JavascriptInterface()
    public String ubcAndCeresStatisticEvent(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "StatisticEvent.ubcAndCeresStatisticEvent[type:V8, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "712777136";
            Object o = mApis.get(apiKey);
            UbcAndCeresStatisticEventApi api;
            // A missing entry, or one of another type, is replaced by a new handler bound to
            // mSwanApiContext.
            if (o != null && o instanceof UbcAndCeresStatisticEventApi) {
                api = (UbcAndCeresStatisticEventApi) o;
            } else {
                api = new UbcAndCeresStatisticEventApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/ubcAndCeresStatisticEvent";
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            // When the safety check claims the call, its prepared result is returned and the
            // handler does not run.
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "StatisticEvent.ubcAndCeresStatisticEvent";

            // A blocked container yields a code 1001 result instead of recording the event.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.ubcAndCeresStatisticApi(params);
            // A null result from the handler becomes an empty string.
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[StatisticEvent.ubcAndCeresStatisticEvent[type:V8, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            if (!DEBUG) {
                throw exception;
            }
            Log.e(TAG, "====================[[StatisticEvent.ubcAndCeresStatisticEvent[type:V8, v8 binding:false] with exception]]", exception);
            // rethrow the original exception on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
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
