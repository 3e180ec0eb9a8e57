/*
 * Exposes setting-related calls to JavaScript as @JavascriptInterface methods, each returning a
 * JSON string. Every method takes the same path: it gets or lazily creates an API object cached in
 * mApis under a fixed key, lets SwanApiSafeUtils decide whether to intercept the call, then lets
 * MasterIsolationHelper decide whether to block the JS container, and only then calls the matching
 * API method and serializes its result. The cache is the shared state: once an object is stored,
 * later calls reuse it. When a call fails, debug builds log the error, rethrow it on the main
 * thread and return an empty string, while other builds rethrow it to the caller.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.setting.ActionConfigApi;
import com.baidu.swan.apps.api.module.setting.SettingApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Swan API v8 jsbridge file
 **/
public class SwanApi$$SettingV8Module {

    /**
     * Given to every API object built here, and asked for the JS container that the isolation
     * check inspects.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Holds the lazily built API objects. Key "-594895721" holds the SettingApi shared by five
     * methods, and key "450273045" holds the ActionConfigApi used by isAllowedAdOpenAppSync. The
     * concurrent map allows gets and puts from whatever thread a bridge call arrives on.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private static final String TAG = "Api-Base";
    /**
     * Besides gating the log lines, this flag chooses the failure behaviour in every catch block:
     * report and return "" when true, rethrow to the caller when false.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    public SwanApi$$SettingV8Module(ISwanApiContext apiContext) {
        mSwanApiContext = apiContext;
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged, even
        // a checked one. The RuntimeException return type exists only so callers can write "throw
        // sneakyThrow(t)" and the compiler treats the statement as terminating.
        throw (T) throwable;
    }

    /**
     * Takes no arguments and returns the JSON of SettingApi.getAppInfoSync().
     */
    @JavascriptInterface
    public String getAppInfoSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Setting.getAppInfoSync[type:V8, v8 binding:false]====================");
            }

            Object setting = mApis.get("-594895721");
            SettingApi api;
            // The instanceof test already rejects null. If the key held an object of some other
            // type, a new SettingApi would overwrite it.
            if (setting != null && (setting instanceof SettingApi)) {
                api = (SettingApi) setting;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);
            }

            // This check must run before the isolation check. When first is true, the prepared
            // result in second is returned, and neither the isolation check nor the API runs.
            Pair<Boolean, ISwanApiResult> interceptResult =
                    SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getAppInfoSync");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }

            // The container check uses the "Setting.<method>" name, while the intercept check
            // above uses "swanAPI/<method>". A blocked container gets a fixed result with code
            // 1001 instead of the API's output.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getAppInfoSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult apiResult = api.getAppInfoSync();
            // A null result becomes the empty string, so the JS side receives "" rather than a
            // JSON object.
            String result = apiResult == null ? "" : apiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getAppInfoSync[type:V8, v8 binding:false] result]]"
                        + result);
            }

            return result;

        } catch (Throwable throwable) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Setting.getAppInfoSync[type:V8, v8 binding:false] " +
                        "with exception]]", throwable);

                // The error is rethrown from a task posted to the main looper, so it surfaces on
                // the main thread while this bridge call still returns "" to JavaScript.
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                // throwable is effectively final, which lets the anonymous
                                // Runnable capture it. The explicit type argument fixes T to
                                // RuntimeException.
                                throw SwanApi$$SettingV8Module.<RuntimeException>sneakyThrow(throwable);
                            }
                        });
                return "";
            }
            // Outside debug builds the failure goes straight back to the bridge caller with
            // nothing returned.
            throw throwable;
        }
    }

    /**
     * Passes the raw string argument, which may be null or empty, to SettingApi.getSetting without
     * parsing it. Otherwise it works the same as getAppInfoSync.
     */
    @JavascriptInterface
    public String getSetting(final String string) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Setting.getSetting[type:V8, v8 binding:false]====================");
            }

            // Same cache key as the other setting methods, so all of them reuse one SettingApi
            // once it is stored.
            Object setting = mApis.get("-594895721");
            SettingApi api;
            if (setting != null && (setting instanceof SettingApi)) {
                api = (SettingApi) setting;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);
            }

            Pair<Boolean, ISwanApiResult> interceptResult =
                    SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSetting");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSetting")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // Whatever validation the argument needs happens inside SettingApi, because this
            // bridge does none.
            ISwanApiResult apiResult = api.getSetting(string);
            String result = apiResult == null ? "" : apiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getSetting[type:V8, v8 binding:false] result]]" + result);
            }

            return result;

        } catch (Throwable throwable) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Setting.getSetting[type:V8, v8 binding:false] " +
                        "with exception]]", throwable);

                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                throw SwanApi$$SettingV8Module.<RuntimeException>sneakyThrow(throwable);
                            }
                        });
                return "";
            }
            throw throwable;
        }
    }

    /**
     * Takes no arguments and returns the JSON of SettingApi.getSlaveIdSync(), with the same
     * intercept order and error handling as the methods above.
     */
    @JavascriptInterface
    public String getSlaveIdSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Setting.getSlaveIdSync[type:V8, v8 binding:false]====================");
            }

            Object setting = mApis.get("-594895721");
            SettingApi api;
            if (setting != null && (setting instanceof SettingApi)) {
                api = (SettingApi) setting;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);
            }

            Pair<Boolean, ISwanApiResult> interceptResult =
                    SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSlaveIdSync");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }

            // Blocked containers get code 1001 here too, before SettingApi is asked for anything.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSlaveIdSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult apiResult = api.getSlaveIdSync();
            String result = apiResult == null ? "" : apiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getSlaveIdSync[type:V8, v8 binding:false] result]]"
                        + result);
            }

            return result;

        } catch (Throwable throwable) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Setting.getSlaveIdSync[type:V8, v8 binding:false] " +
                        "with exception]]", throwable);

                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                throw SwanApi$$SettingV8Module.<RuntimeException>sneakyThrow(throwable);
                            }
                        });
                return "";
            }
            throw throwable;
        }
    }

    /**
     * Forwards its string argument unchanged to SettingApi.getSwanId and serializes the result. A
     * null result yields "".
     */
    @JavascriptInterface
    public String getSwanId(final String string) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Setting.getSwanId[type:V8, v8 binding:false]====================");
            }

            Object setting = mApis.get("-594895721");
            SettingApi api;
            if (setting != null && (setting instanceof SettingApi)) {
                api = (SettingApi) setting;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);
            }

            Pair<Boolean, ISwanApiResult> interceptResult =
                    SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSwanId");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }

            // The name passed here must follow the "Setting.<method>" form that the isolation
            // helper receives from every method in this class.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSwanId")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult apiResult = api.getSwanId(string);
            String result = apiResult == null ? "" : apiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getSwanId[type:V8, v8 binding:false] result]]" + result);
            }

            return result;

        } catch (Throwable throwable) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Setting.getSwanId[type:V8, v8 binding:false] " +
                        "with exception]]", throwable);

                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                throw SwanApi$$SettingV8Module.<RuntimeException>sneakyThrow(throwable);
                            }
                        });
                return "";
            }
            throw throwable;
        }
    }

    /**
     * Forwards its string argument unchanged to SettingApi.getUserInfo. Any asynchronous callback
     * handling this API may do lies inside SettingApi, because this method returns as soon as that
     * call does.
     */
    @JavascriptInterface
    public String getUserInfo(final String string) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Setting.getUserInfo[type:V8, v8 binding:false]====================");
            }

            Object setting = mApis.get("-594895721");
            SettingApi api;
            if (setting != null && (setting instanceof SettingApi)) {
                api = (SettingApi) setting;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);
            }

            Pair<Boolean, ISwanApiResult> interceptResult =
                    SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getUserInfo");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getUserInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // The API call happens only after both intercept checks pass. A result from either
            // check replaces this call completely.
            ISwanApiResult apiResult = api.getUserInfo(string);
            String result = apiResult == null ? "" : apiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getUserInfo[type:V8, v8 binding:false] result]]" + result);
            }

            return result;

        } catch (Throwable throwable) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Setting.getUserInfo[type:V8, v8 binding:false] " +
                        "with exception]]", throwable);

                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                throw SwanApi$$SettingV8Module.<RuntimeException>sneakyThrow(throwable);
                            }
                        });
                return "";
            }
            throw throwable;
        }
    }

    /**
     * Unlike the other methods, this one is backed by ActionConfigApi, cached under its own key,
     * although its log and isolation names still use the "Setting." prefix.
     */
    @JavascriptInterface
    public String isAllowedAdOpenAppSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Setting.isAllowedAdOpenAppSync[type:V8, " +
                        "v8 binding:false]====================");
            }

            Object setting = mApis.get("450273045");
            ActionConfigApi api;
            // A separate key keeps the ActionConfigApi from overwriting the cached SettingApi. If
            // the lookup returned a SettingApi, the instanceof test would fail and a fresh
            // ActionConfigApi would replace it.
            if (setting != null && (setting instanceof ActionConfigApi)) {
                api = (ActionConfigApi) setting;
            } else {
                api = new ActionConfigApi(mSwanApiContext);
                mApis.put("450273045", api);
            }

            Pair<Boolean, ISwanApiResult> interceptResult =
                    SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/isAllowedAdOpenAppSync");

            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }

            // The isolation check runs after the safety check, so an intercepted call returns the
            // safety check's result even when the container would also be blocked.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.isAllowedAdOpenAppSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult apiResult = api.isAllowedAdOpenAppSync();
            // As in the other methods, a null result becomes "". The string returned to JavaScript
            // is therefore either JSON or empty.
            String result = apiResult == null ? "" : apiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.isAllowedAdOpenAppSync[type:V8, v8 binding:false] result" +
                        "]]" + result);
            }

            return result;

        } catch (Throwable throwable) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Setting.isAllowedAdOpenAppSync[type:V8, v8 binding:false] with " +
                        "exception]]", throwable);

                // Same debug-only crash path as the other methods. Without the post, a debug
                // failure would only be logged and then hidden behind the "" result.
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                throw SwanApi$$SettingV8Module.<RuntimeException>sneakyThrow(throwable);
                            }
                        });
                return "";
            }
            throw throwable;
        }
    }
}
