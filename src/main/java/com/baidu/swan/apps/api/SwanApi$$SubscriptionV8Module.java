/*
 * Exposes a subscription request to a V8 JavaScript context by forwarding its params string to
 * SubscribeServiceApi.subscribe. The handler is cached in mApis on first use. The call can be
 * short-circuited first by SwanApiSafeUtils.shouldInterceptApi and then by MasterIsolationHelper;
 * otherwise the handler's result comes back as JSON or an empty string. In DEBUG builds exceptions
 * are logged and raised again on the main thread; otherwise they propagate unchanged.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.subscription.SubscribeServiceApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$SubscriptionV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SubscriptionV8Module(ISwanApiContext context) {
        super();
        mSwanApiContext = context;
    }

    /**
     * The bridge name subscribeService differs from the handler method subscribe; the gate
     * function name and the action path both use the bridge name.
     */
    @JavascriptInterface
    public String subscribeService(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "Subscription.subscribeService[type:V8, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "-947445811";
            Object o = mApis.get(apiKey);
            SubscribeServiceApi api;
            // Only an entry of type SubscribeServiceApi is reused; anything else under this key is
            // overwritten with a new instance.
            if (o != null && o instanceof SubscribeServiceApi) {
                api = (SubscribeServiceApi) o;
            } else {
                api = new SubscribeServiceApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/subscribeService";
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "Subscription.subscribeService";

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                // Returns code 1001 with a fixed message and never calls subscribe.
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.subscribe(params);
            // A null result and the debug exception path both end with the empty string.
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Subscription.subscribeService[type:V8, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            // Outside DEBUG the exception passes straight to the bridge caller.
            if (!DEBUG) {
                throw exception;
            }
            Log.e(TAG, "====================[[Subscription.subscribeService[type:V8, v8 binding:false] with exception]]", exception);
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
        // Only the debug exception path reaches this line.
        return "";
    }
}
