/*
 * Bridges six account calls from WebView JavaScript to native API objects, each answering with a
 * JSON string. Every method runs the same pipeline: reuse or lazily create its API object in
 * mApis, let SwanApiSafeUtils.shouldInterceptApi answer early, reply with code 1001 when
 * MasterIsolationHelper intercepts the current JS container, and only then delegate. login,
 * getLoginCode and isLoginSync share a single LoginApi under one key, so any state it keeps is
 * common to all three. Release builds let failures propagate to the bridge caller, while debug
 * builds log them, rethrow them on the main thread and return an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.account.BaiduAccountApi;
import com.baidu.swan.apps.api.module.account.CheckSessionApi;
import com.baidu.swan.apps.api.module.account.LoginApi;
import com.baidu.swan.apps.api.module.account.OpenIdApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$AccountWebviewModule {

    /**
     * Cache keys for mApis, used only for map lookup; each maps to one API object, and the three
     * Login-protocol methods all use API_LOGIN.
     */
    private static final String API_CHECK_SESSION = "1930258908";
    private static final String API_LOGIN = "-1017914143";
    private static final String API_OPEN_ID = "1754780133";
    private static final String API_BAIDU_ACCOUNT = "-337742792";

    /**
     * Taken from SwanBaseApi; enables the entry and result logging and switches exception handling
     * to the post-to-main-thread path.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Holds at most one API object per key for the life of this module instance. It is a
     * concurrent map because bridge calls may arrive on threads other than the main thread. As an
     * instance field, its entries are never seen by another module object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Handed to every API object built here and asked for the JS container before each delegation.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$AccountWebviewModule (ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * swan.js协议： Login接口列表
     */
    @JavascriptInterface
    public String login(final String paramsJson) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.login[type:Webview, v8 binding:false]====================");
            }

            // A missing or wrongly typed entry fails instanceof, so the first call builds a
            // LoginApi and stores it, and later calls to any of the three login methods reuse that
            // instance.
            Object cachedApi = mApis.get(API_LOGIN);
            LoginApi api;
            if (cachedApi instanceof LoginApi) {
                api = (LoginApi) cachedApi;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put(API_LOGIN, api);
            }

            // When first is true, second already holds the reply, so LoginApi.login is never
            // reached; the path string picks which rule applies.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/login");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            // Runs only after the safety gate has passed; an intercepted container gets a fixed
            // 1001 result whose message names preload/prefetch, and the real call is skipped.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.login")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            ISwanApiResult apiResult = api.login(paramsJson);
            // A null result is turned into "", so JavaScript always receives a string rather than
            // null.
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.login[type:Webview, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.login[type:Webview, v8 binding:false] with exception]]", t);
                // Posting to the main looper turns the failure into a main-thread crash for
                // debugging, while this bridge call itself falls through and returns "".
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow never returns normally; the throw keyword only satisfies the
                        // compiler, since Runnable.run cannot declare checked exceptions.
                        throw rethrow(t);
                    }
                });
            } else {
                // In release builds the original throwable leaves the method unchanged, with no
                // logging.
                throw t;
            }
        }
        // Reached only after the debug branch has posted the rethrow.
        return "";
    }
    /**
     * swan.js协议： Login接口列表
     */
    @JavascriptInterface
    public String getLoginCode(final String paramsJson) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.getLoginCode[type:Webview, v8 binding:false]====================");
            }

            // Same key as login, so this reuses the LoginApi that login or isLoginSync may already
            // have created, and the reverse also holds.
            Object cachedApi = mApis.get(API_LOGIN);
            LoginApi api;
            if (cachedApi instanceof LoginApi) {
                api = (LoginApi) cachedApi;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put(API_LOGIN, api);
            }

            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getLoginCode");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            // Same order as login: the safety gate first, then the isolation check, then
            // LoginApi.getLoginCode.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getLoginCode")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            ISwanApiResult apiResult = api.getLoginCode(paramsJson);
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.getLoginCode[type:Webview, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.getLoginCode[type:Webview, v8 binding:false] with exception]]", t);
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
    /**
     * swan.js协议： Login接口列表
     */
    @JavascriptInterface
    public String isLoginSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.isLoginSync[type:Webview, v8 binding:false]====================");
            }

            // Takes no parameters but still goes through the shared LoginApi cache and both checks
            // before LoginApi.isLoginSync runs.
            Object cachedApi = mApis.get(API_LOGIN);
            LoginApi api;
            if (cachedApi instanceof LoginApi) {
                api = (LoginApi) cachedApi;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put(API_LOGIN, api);
            }

            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/isLoginSync");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.isLoginSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            ISwanApiResult apiResult = api.isLoginSync();
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.isLoginSync[type:Webview, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.isLoginSync[type:Webview, v8 binding:false] with exception]]", t);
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
    /**
     * swan.js协议： 检查登录态有效性
     */
    @JavascriptInterface
    public String checkSession(final String paramsJson) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.checkSession[type:Webview, v8 binding:false]====================");
            }

            // CheckSessionApi has its own key, so it is built and cached independently of the
            // LoginApi entry.
            Object cachedApi = mApis.get(API_CHECK_SESSION);
            CheckSessionApi api;
            if (cachedApi instanceof CheckSessionApi) {
                api = (CheckSessionApi) cachedApi;
            } else {
                api = new CheckSessionApi(mSwanApiContext);
                mApis.put(API_CHECK_SESSION, api);
            }

            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/checkSession");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.checkSession")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            // paramsJson is forwarded unparsed; any validation happens inside CheckSessionApi.
            ISwanApiResult apiResult = api.checkSession(paramsJson);
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.checkSession[type:Webview, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.checkSession[type:Webview, v8 binding:false] with exception]]", t);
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
    /**
     * swan.js协议： 获取OpenId
     */
    @JavascriptInterface
    public String getOpenId(final String paramsJson) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.getOpenId[type:Webview, v8 binding:false]====================");
            }

            // OpenIdApi is cached under API_OPEN_ID and created on first use, like the other API
            // objects.
            Object cachedApi = mApis.get(API_OPEN_ID);
            OpenIdApi api;
            if (cachedApi instanceof OpenIdApi) {
                api = (OpenIdApi) cachedApi;
            } else {
                api = new OpenIdApi(mSwanApiContext);
                mApis.put(API_OPEN_ID, api);
            }

            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getOpenId");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            // The isolation check is given the "Account." name used in the logs, while the safety
            // check above is given the "swanAPI/" path.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getOpenId")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            ISwanApiResult apiResult = api.getOpenId(paramsJson);
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.getOpenId[type:Webview, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.getOpenId[type:Webview, v8 binding:false] with exception]]", t);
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
    /**
     * swan.js协议： 是否已经登录百度账号
     */
    @JavascriptInterface
    public String isBaiduAccountSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.isBaiduAccountSync[type:Webview, v8 binding:false]====================");
            }

            // BaiduAccountApi has its own key; like isLoginSync, this call takes no parameters.
            Object cachedApi = mApis.get(API_BAIDU_ACCOUNT);
            BaiduAccountApi api;
            if (cachedApi instanceof BaiduAccountApi) {
                api = (BaiduAccountApi) cachedApi;
            } else {
                api = new BaiduAccountApi(mSwanApiContext);
                mApis.put(API_BAIDU_ACCOUNT, api);
            }

            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/isBaiduAccountSync");
            if (ret.first) {
                return ret.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.isBaiduAccountSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                        .toJsonString();
            }

            // The synchronous answer is serialised straight into the returned string, with null
            // again mapped to "".
            ISwanApiResult apiResult = api.isBaiduAccountSync();
            String resultJson = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.isBaiduAccountSync[type:Webview, v8 binding:false] result]]" + resultJson);
            }
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.isBaiduAccountSync[type:Webview, v8 binding:false] with exception]]", t);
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
        // Generic type erasure makes this cast a no-op at runtime, so the inferred T at the call
        // site lets a checked throwable escape run() without being wrapped.
        throw (T) thrown;
    }
}
