/*
 * Exposes one JavaScript-callable method, logged as Webview, that hands a callback id to a
 * SwanPrefetchResourcesApi built on first use and returns that handler's result as JSON. Before
 * the handler runs, SwanApiSafeUtils.shouldInterceptApi and then MasterIsolationHelper.intercept
 * may each answer in its place. Outside debug builds failures go back to the caller; in debug
 * builds they are logged, rethrown on the main thread, and "" is returned.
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
import com.baidu.swan.apps.core.prefetch.api.SwanPrefetchResourcesApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$PrefetchWebviewModule {

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * ConcurrentHashMap caching the single handler under one key, so concurrent get and put calls
     * leave it consistent.
     */
    private ConcurrentHashMap<String, Object> mApis;

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PrefetchWebviewModule(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String prefetchResources(final String cbId) {

        try {
            if (DEBUG) {
                Log.d(TAG, "====================Prefetch.prefetchResources[type:Webview, v8 binding:false]====================");
            }
            SwanPrefetchResourcesApi api = null;
            Object obj = mApis.get("-2068479848");
            // Missing or wrongly typed entries get a fresh handler, which is stored so repeated
            // calls reuse the same instance.
            if (obj == null || !(obj instanceof SwanPrefetchResourcesApi)) {
                api = new SwanPrefetchResourcesApi(mSwanApiContext);
                mApis.put("-2068479848", api);
            } else {
                api = (SwanPrefetchResourcesApi) obj;
            }

            // Checked after the handler is cached, so it stays stored even when this gate answers;
            // first signals the veto and second carries the reply.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/prefetchResources");
            if (res.first) {
                return res.second.toJsonString();
            }

            // check whether intercept
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Prefetch.prefetchResources")) {
                // Code 1001 is sent back without calling the handler.
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            ISwanApiResult result = api.prefetchResources(cbId);
            // "" stands for a null result here, matching the debug error path's return value.
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Prefetch.prefetchResources[type:Webview, v8 binding:false] result]]" + resultStr);
            }
            return resultStr;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Prefetch.prefetchResources[type:Webview, v8 binding:false] with exception]]" , throwable);
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                // Executed later on the main looper, so the failure surfaces there even though the
                // bridge call returned "".
                @Override
                public void run() {
                    this.<RuntimeException>rethrow(throwable);
                }

                // Binding T to RuntimeException lets run() throw any Throwable, checked or not;
                // the erased cast throws the same object.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
