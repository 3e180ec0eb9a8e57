/*
 * Exposes six account operations to a JavaScript engine as @JavascriptInterface methods, each
 * returning its result as a JSON string. Every method takes the same path: fetch or lazily create
 * a handler object from a per-instance cache keyed by a fixed string, return early if
 * SwanApiSafeUtils or MasterIsolationHelper blocks the call, and otherwise delegate and serialize
 * the result. All handlers are built with the ISwanApiContext given to the constructor. The three
 * login-related methods share one LoginApi through a common key. Failures propagate to the caller,
 * except when DEBUG is set: then they are logged, rethrown on the main thread, and answered with
 * an empty string.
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

/**
 * Account number related api
 */
public class SwanApi$$AccountV8Module {

    /**
     * Used by every Log call, so output from all six methods appears under one tag.
     */
    private static final String TAG = "Api-Base";

    /**
     * Copied from SwanBaseApi once, when the class is initialized, so it controls logging and
     * error handling for the whole module.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Holds one handler per key for the life of this module instance. Four keys are used, and
     * LoginApi is stored under a key shared by getLoginCode, isLoginSync and login.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Passed to every handler constructor and queried for the JS container on each call, so it
     * must be non-null before any method runs.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$AccountV8Module(ISwanApiContext swanApiContext) {
        // No handler is built here; each one is created on the first call that needs it.
        mSwanApiContext = swanApiContext;
    }

    /**
     * checkSession api<br/>
     * {@link CheckSessionApi#checkSession(String)}
     */
    @JavascriptInterface
    public String checkSession(String params) {
        // The try covers the cache lookup, both interception checks and the delegate call, so a
        // failure in any of them reaches the catch below.
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.checkSession[type:V8, v8 binding:false]====================");
            }

            CheckSessionApi api;
            // Looks up the cached handler first so repeated calls reuse one CheckSessionApi
            // instead of building a new one each time.
            Object cachedApi = mApis.get("1930258908");
            if (cachedApi != null && cachedApi instanceof CheckSessionApi) {
                api = (CheckSessionApi) cachedApi;
            } else {
                api = new CheckSessionApi(mSwanApiContext);
                mApis.put("1930258908", api);
            }
            //Determine if api is unavailable
            final Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/checkSession");
            // The Pair's first element says whether to block, and its second is the result
            // returned in that case; the handler's own method is then never called.
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            // Runs only after the safety check passes, and checks the calling JS container rather
            // than the handler.
            boolean intercept = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.checkSession");
            if (intercept) {
                // Code 1001 is the only error this module builds itself; every other result comes
                // from SwanApiSafeUtils or the handler.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult apiResult = api.checkSession(params);
            // A null handler result turns into an empty string, not JSON, so callers must accept
            // both forms.
            String resultString = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.checkSession[type:V8, v8 binding:false] result]]" + resultString);
            }
            return resultString;
        } catch (final Throwable t) {
            // With DEBUG set, the JS caller receives an empty string while the error is thrown on
            // the main thread instead.
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.checkSession[type:V8, v8 binding:false] with exception]]", t);
                //Rethrow on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throw t;
                        } catch (Throwable undeclared$) {
                            // rethrow$ is generic in T, and the cast to T has no runtime effect
                            // after erasure, so any Throwable, checked or not, leaves run()
                            // unchanged even though run() declares no exceptions.
                            throw rethrow$(undeclared$);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                // Reached right after posting; the caller gets this empty string before the posted
                // Runnable runs.
                return "";
            }
            // Without DEBUG the same exception propagates unchanged to the JavaScript bridge.
            // Because t is final and is rethrown as is, the compiler uses the exception types the
            // try block can throw rather than plain Throwable.
            throw t;
        }
    }

    /**
     * getLoginCode api<br/>
     * {@link LoginApi#getLoginCode(String)}
     */
    @JavascriptInterface
    public String getLoginCode(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.getLoginCode[type:V8, v8 binding:false]====================");
            }

            LoginApi api;
            // Same key as isLoginSync and login, so whichever of the three runs first creates the
            // LoginApi that the other two reuse. For example, login then getLoginCode builds one
            // instance, not two.
            Object cachedApi = mApis.get("-1017914143");
            if (cachedApi != null && cachedApi instanceof LoginApi) {
                api = (LoginApi) cachedApi;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put("-1017914143", api);
            }
            //Determine if api is unavailable
            final Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getLoginCode");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            boolean intercept = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getLoginCode");
            if (intercept) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // params is forwarded as received; parsing and validation happen inside LoginApi.
            ISwanApiResult apiResult = api.getLoginCode(params);
            String resultString = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.getLoginCode[type:V8, v8 binding:false] result]]" + resultString);
            }
            return resultString;
        } catch (final Throwable t) {
            // Same error handling as checkSession: log, post the throw to the main looper, return
            // an empty string.
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.getLoginCode[type:V8, v8 binding:false] with exception]]", t);
                //Rethrow on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throw t;
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            }
            throw t;
        }
    }

    /**
     * getOpenId api<br/>
     * {@link OpenIdApi#getOpenId(String)}
     */
    @JavascriptInterface
    public String getOpenId(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.getOpenId[type:V8, v8 binding:false]====================");
            }

            OpenIdApi api;
            // Key used only by getOpenId, so its OpenIdApi is separate from every other handler in
            // this module.
            Object cachedApi = mApis.get("1754780133");
            if (cachedApi != null && cachedApi instanceof OpenIdApi) {
                api = (OpenIdApi) cachedApi;
            } else {
                api = new OpenIdApi(mSwanApiContext);
                mApis.put("1754780133", api);
            }
            //Determine if api is unavailable
            final Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getOpenId");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            // The operation name here uses the "Account." prefix, while the safety check above
            // uses "swanAPI/"; each helper receives its own naming form.
            boolean intercept = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getOpenId");
            if (intercept) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult apiResult = api.getOpenId(params);
            // The string is built once and reused for both the debug log and the return value.
            String resultString = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.getOpenId[type:V8, v8 binding:false] result]]" + resultString);
            }
            return resultString;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.getOpenId[type:V8, v8 binding:false] with exception]]", t);
                //Rethrow on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throw t;
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                // Returned only when DEBUG is set; otherwise the throw below ends the call.
                return "";
            }
            throw t;
        }
    }

    /**
     * isBaiduAccountSync api<br/>
     * {@link BaiduAccountApi#isBaiduAccountSync()}
     */
    @JavascriptInterface
    public String isBaiduAccountSync() {
        // Takes no parameters, unlike the other methods except isLoginSync, but follows the same
        // cache, check and delegate sequence.
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.isBaiduAccountSync[type:V8, v8 binding:false]====================");
            }

            BaiduAccountApi api;
            // Key used only here; the BaiduAccountApi is created lazily and kept for later calls.
            Object cachedApi = mApis.get("-337742792");
            if (cachedApi != null && cachedApi instanceof BaiduAccountApi) {
                api = (BaiduAccountApi) cachedApi;
            } else {
                api = new BaiduAccountApi(mSwanApiContext);
                mApis.put("-337742792", api);
            }
            //Determine if api is unavailable
            final Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/isBaiduAccountSync");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            boolean intercept = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.isBaiduAccountSync");
            if (intercept) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // Called without arguments because the handler's method takes none.
            ISwanApiResult apiResult = api.isBaiduAccountSync();
            String resultString = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.isBaiduAccountSync[type:V8, v8 binding:false] result]]" + resultString);
            }
            return resultString;
        } catch (final Throwable t) {
            if (DEBUG) {
                // The stack trace is logged here before the rethrow, so it shows up even if the
                // main-thread throw is handled elsewhere.
                Log.e(TAG, "====================[[Account.isBaiduAccountSync[type:V8, v8 binding:false] with exception]]", t);
                //Rethrow on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throw t;
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            }
            throw t;
        }
    }

    /**
     * isLoginSync api<br/>
     * {@link LoginApi#isLoginSync()}
     */
    @JavascriptInterface
    public String isLoginSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.isLoginSync[type:V8, v8 binding:false]====================");
            }

            LoginApi api;
            // Reads the same entry as getLoginCode and login; if one of them ran first, its
            // LoginApi is reused here with whatever state it holds.
            Object cachedApi = mApis.get("-1017914143");
            if (cachedApi != null && cachedApi instanceof LoginApi) {
                api = (LoginApi) cachedApi;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put("-1017914143", api);
            }
            //Determine if api is unavailable
            final Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/isLoginSync");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            boolean intercept = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.isLoginSync");
            if (intercept) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // Takes no parameters, so nothing from JavaScript reaches LoginApi on this path.
            ISwanApiResult apiResult = api.isLoginSync();
            String resultString = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.isLoginSync[type:V8, v8 binding:false] result]]" + resultString);
            }
            return resultString;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Account.isLoginSync[type:V8, v8 binding:false] with exception]]", t);
                //Rethrow on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throw t;
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            }
            throw t;
        }
    }

    /**
     * login api<br/>
     * {@link LoginApi#login(String)}
     */
    @JavascriptInterface
    public String login(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Account.login[type:V8, v8 binding:false]====================");
            }

            LoginApi api;
            // The third and last method sharing the LoginApi entry; any of the three may be the
            // one that creates it.
            Object cachedApi = mApis.get("-1017914143");
            if (cachedApi != null && cachedApi instanceof LoginApi) {
                api = (LoginApi) cachedApi;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put("-1017914143", api);
            }
            //Determine if api is unavailable
            final Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/login");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            // A blocked container gets the fixed 1001 result, and LoginApi.login is never called.
            boolean intercept = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.login");
            if (intercept) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // params go straight to LoginApi.login; an empty or null string is passed on without
            // checks here.
            ISwanApiResult apiResult = api.login(params);
            String resultString = apiResult == null ? "" : apiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Account.login[type:V8, v8 binding:false] result]]" + resultString);
            }
            return resultString;
        } catch (final Throwable t) {
            if (DEBUG) {
                // The message names Account.login so logs tell this failure apart from the other
                // five methods that share the same tag.
                Log.e(TAG, "====================[[Account.login[type:V8, v8 binding:false] with exception]]", t);
                //Rethrow on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throw t;
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            }
            // Outside DEBUG no empty-string fallback exists, so the exception reaches whatever
            // invoked this interface method.
            throw t;
        }
    }

}
