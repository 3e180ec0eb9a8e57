/*
 * Offers two game-center calls to JavaScript with debug log labels tagged Webview. Each call
 * reuses or builds a GameCenterApi in the module's map, runs the SwanApiSafeUtils interception,
 * then the MasterIsolationHelper check against the JS container, and finally converts the
 * delegate's ISwanApiResult to JSON. Each module object keeps its own map, so separate module
 * objects never share an API object. Debug builds turn a failure into an empty string plus a
 * rethrow on the main thread, while release builds rethrow it to the caller.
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
import com.baidu.swan.apps.gamecenter.GameCenterApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$GameCenterWebviewModule {
    /**
     * Decides both whether the banner logs are written and whether a caught throwable is reposted
     * or rethrown.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private static final String TAG = "Api-Base";

    /**
     * Holds lazily created API objects. The two methods look up one shared key, so the first call
     * made creates the GameCenterApi that the other reuses.
     */
    private ConcurrentHashMap<String, Object> mApis;

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$GameCenterWebviewModule(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Result order: safety interception JSON first, then a code 1001 refusal when the container is
     * isolated, else the delegate's JSON or an empty string.
     */
    @JavascriptInterface
    public String postGameCenterMessage(String event) {
        try{
            if (DEBUG) {
                Log.d(TAG, "====================GameCenter.postGameCenterMessage[type:Webview, v8 binding:false]====================");
            }

            GameCenterApi mGameCenterApi;
            String key = "2077414795";
            Object cachedInstance = mApis.get(key);
            // A missing entry or one of the wrong type fails this test, and the fresh
            // GameCenterApi then overwrites the key.
            if (cachedInstance != null && (cachedInstance instanceof GameCenterApi)) {
                mGameCenterApi = (GameCenterApi) cachedInstance;
            } else {
                mGameCenterApi = new GameCenterApi(mSwanApiContext);
                mApis.put(key, mGameCenterApi);
            }

            // Takes the instance as an argument, so creation precedes every check and even a
            // blocked call leaves an instance cached.
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(mGameCenterApi, "swanAPI/postGameCenterMessage");
            if (intercept.first) {
                return intercept.second.toJsonString();
            }

            // The isolation check uses the module.method name form, unlike the swanAPI/ path given
            // to the safety check.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter.postGameCenterMessage")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            String returnValue = "";
            ISwanApiResult apiResult = mGameCenterApi.postGameCenterMessage(event);
            if (apiResult != null) {
                returnValue = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[GameCenter.postGameCenterMessage[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (Throwable e) {
            // Debug builds post the throwable to the main looper, where sneakyThrow rethrows it,
            // and return an empty string here. Release builds rethrow at once.
            if (DEBUG) {
                Log.e(TAG, "====================[[GameCenter.postGameCenterMessage[type:Webview, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw sneakyThrow(e);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }

    }

    /**
     * Mirrors postGameCenterMessage step for step, but checks and delegates under the Sync names.
     */
    @JavascriptInterface
    public String postGameCenterMessageSync(String event) {
        try{
            if (DEBUG) {
                Log.d(TAG, "====================GameCenter.postGameCenterMessageSync[type:Webview, v8 binding:false]====================");
            }

            GameCenterApi mGameCenterApi;
            String key = "2077414795";
            Object cachedInstance = mApis.get(key);
            // Reuses the instance created by whichever method ran first, since both share this
            // key.
            if (cachedInstance != null && (cachedInstance instanceof GameCenterApi)) {
                mGameCenterApi = (GameCenterApi) cachedInstance;
            } else {
                mGameCenterApi = new GameCenterApi(mSwanApiContext);
                mApis.put(key, mGameCenterApi);
            }

            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(mGameCenterApi, "swanAPI/postGameCenterMessageSync");
            if (intercept.first) {
                return intercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter.postGameCenterMessageSync")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            String returnValue = "";
            ISwanApiResult apiResult = mGameCenterApi.postGameCenterMessageSync(event);
            if (apiResult != null) {
                returnValue = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[GameCenter.postGameCenterMessageSync[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "====================[[GameCenter.postGameCenterMessageSync[type:Webview, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw sneakyThrow(e);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }

    }

    // Rethrows any throwable without declaring it, so it surfaces on the main thread.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Java erases T, so the cast never fails at runtime and the checked-exception rule is
        // bypassed for the thrown value.
        throw (T) thrown;
    }

}
