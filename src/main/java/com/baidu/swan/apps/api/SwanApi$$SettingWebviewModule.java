/*
 * Exposes settings calls to JavaScript through the Android WebView bridge, each as a
 * String-returning method that yields a JSON string or an empty string. Every method follows one
 * fixed path. It fetches or lazily creates a handler object in mApis, lets
 * SwanApiSafeUtils.shouldInterceptApi short-circuit the call, then lets MasterIsolationHelper
 * block the JS container, and only then delegates to the handler and serialises its result. The
 * five Setting calls share one SettingApi under one key, while isAllowedAdOpenAppSync uses its own
 * ActionConfigApi entry. Errors are rethrown directly unless DEBUG is set; with DEBUG they are
 * logged and raised again on the main thread.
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
 * Adds no logic beyond dispatch; one instance serves one ISwanApiContext, and every handler it
 * creates receives that same context.
 */
public class SwanApi$$SettingWebviewModule {

    /**
     * Log tag shared by the bridge modules in this package; each log message carries the method
     * name and bridge type so the calls can be told apart.
     */
    private static final String TAG = "Api-Base";
    /**
     * Copied once at class load from SwanBaseApi.DEBUG, so it controls both the verbose logging
     * and whether exceptions are rethrown directly or posted to the main thread.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Per-module cache of handler objects keyed by string, held in a concurrent map because bridge
     * calls arrive off the main thread. Entries are created on first use and never removed, so a
     * handler lives as long as this module does.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    /**
     * Passed to every handler constructor and asked for the JS container on every call, so it must
     * be set before any bridge method runs.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SettingWebviewModule(ISwanApiContext context) {
        super();
        mSwanApiContext = context;
    }

    /**
     * Marks the method as callable from JavaScript once this object is registered with the
     * WebView; without the annotation the method is hidden from script on API 17 and later. It
     * takes no arguments and returns whatever SettingApi.getAppInfoSync serialises to.
     */
    @JavascriptInterface
    public String getAppInfoSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "Setting.getAppInfoSync[type:Webview, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "-594895721";
            // Lookup, then create. If the key is absent, or holds an object of another type, a
            // fresh SettingApi is built and stored, replacing what was there, and later Setting
            // calls with the same key reuse it.
            Object o = mApis.get(apiKey);
            SettingApi api;
            if (o != null && o instanceof SettingApi) {
                api = (SettingApi) o;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/getAppInfoSync";
            // First gate, checked before the container check. When the returned pair's first
            // element is true, the call stops here and the pair's second element, a prepared
            // result, is returned as JSON instead of invoking the handler.
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "Setting.getAppInfoSync";

            // Second gate, keyed by the action path rather than the function name. When the helper
            // reports that the container must be blocked, the method returns a result with code
            // 1001 without touching the handler.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.getAppInfoSync();
            // A null result becomes the empty string rather than the text null, so JavaScript
            // always receives a String.
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getAppInfoSync[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            // Outside debug builds the exception leaves the bridge method unchanged; the Throwable
            // can be rethrown without a throws clause because the try body throws no checked
            // exceptions.
            if (!DEBUG) {
                throw exception;
            }
            // Debug path only: the error is logged here, then the same Throwable is posted to the
            // main looper so it is raised there instead of on the calling thread, and this method
            // falls through to return an empty string.
            Log.e(TAG, "====================[[Setting.getAppInfoSync[type:Webview, v8 binding:false] with exception]]", exception);
            // rethrow the original exception on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // rethrow always throws, so its return type exists only to let this line be
                    // written as a throw statement.
                    throw rethrow(exception);
                }

                // The unchecked cast to E is erased at run time, which lets a checked Throwable be
                // thrown from run() without declaring it.
                @SuppressWarnings("unchecked")
                private <E extends Throwable> RuntimeException rethrow(Throwable throwable) throws E {
                    throw (E) throwable;
                }
            });
        }
        // Reached only on the debug exception path, after the rethrow has been scheduled; every
        // normal or gated exit returns earlier.
        return "";
    }

    /**
     * Same pipeline as getAppInfoSync, but the raw params string from JavaScript is forwarded
     * unchanged to SettingApi.getSetting; this method does no parsing of its own.
     */
    @JavascriptInterface()
    public String getSetting(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "Setting.getSetting[type:Webview, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "-594895721";
            // Same key as getAppInfoSync, so both calls reach one shared SettingApi instance.
            Object o = mApis.get(apiKey);
            SettingApi api;
            if (o != null && o instanceof SettingApi) {
                api = (SettingApi) o;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/getSetting";
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "Setting.getSetting";

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.getSetting(params);
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getSetting[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            if (!DEBUG) {
                throw exception;
            }
            Log.e(TAG, "====================[[Setting.getSetting[type:Webview, v8 binding:false] with exception]]", exception);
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

    /**
     * Parameterless bridge call that delegates to SettingApi.getSlaveIdSync through the same
     * cache, gates and error handling as the other Setting methods.
     */
    @JavascriptInterface
    public String getSlaveIdSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "Setting.getSlaveIdSync[type:Webview, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "-594895721";
            Object o = mApis.get(apiKey);
            SettingApi api;
            if (o != null && o instanceof SettingApi) {
                api = (SettingApi) o;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/getSlaveIdSync";
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "Setting.getSlaveIdSync";

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.getSlaveIdSync();
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getSlaveIdSync[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            if (!DEBUG) {
                throw exception;
            }
            Log.e(TAG, "====================[[Setting.getSlaveIdSync[type:Webview, v8 binding:false] with exception]]", exception);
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

    /**
     * Forwards params to SettingApi.getSwanId; its function name and action path differ from the
     * other methods' only in the method name, so both gates can treat this call on its own.
     */
    @JavascriptInterface()
    public String getSwanId(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "Setting.getSwanId[type:Webview, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "-594895721";
            Object o = mApis.get(apiKey);
            SettingApi api;
            if (o != null && o instanceof SettingApi) {
                api = (SettingApi) o;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/getSwanId";
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "Setting.getSwanId";

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.getSwanId(params);
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getSwanId[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            if (!DEBUG) {
                throw exception;
            }
            Log.e(TAG, "====================[[Setting.getSwanId[type:Webview, v8 binding:false] with exception]]", exception);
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

    /**
     * Passes params through to SettingApi.getUserInfo; the empty-string fallback applies here too
     * when the handler returns null.
     */
    @JavascriptInterface()
    public String getUserInfo(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "Setting.getUserInfo[type:Webview, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "-594895721";
            Object o = mApis.get(apiKey);
            SettingApi api;
            if (o != null && o instanceof SettingApi) {
                api = (SettingApi) o;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/getUserInfo";
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "Setting.getUserInfo";

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.getUserInfo(params);
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.getUserInfo[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            if (!DEBUG) {
                throw exception;
            }
            Log.e(TAG, "====================[[Setting.getUserInfo[type:Webview, v8 binding:false] with exception]]", exception);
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

    /**
     * Unlike the other methods in this module, this one is served by ActionConfigApi, not
     * SettingApi.
     */
    @JavascriptInterface
    public String isAllowedAdOpenAppSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" +
                        "Setting.isAllowedAdOpenAppSync[type:Webview, v8 binding:false]" +
                        "====================");
            }

            // cache key of the api instance
            String apiKey = "450273045";
            // A distinct key keeps the ActionConfigApi entry apart from the shared SettingApi
            // entry. If the two keys were equal, the instanceof check would make the two types
            // keep replacing each other.
            Object o = mApis.get(apiKey);
            ActionConfigApi api;
            if (o != null && o instanceof ActionConfigApi) {
                api = (ActionConfigApi) o;
            } else {
                api = new ActionConfigApi(mSwanApiContext);
                mApis.put(apiKey, api);
            }

            String funcName = "swanAPI/isAllowedAdOpenAppSync";
            final Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, funcName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            String actionPath = "Setting.isAllowedAdOpenAppSync";

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), actionPath)) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // Invoked only after both gates pass, and it takes no arguments from JavaScript.
            ISwanApiResult result = api.isAllowedAdOpenAppSync();
            String returnValue = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Setting.isAllowedAdOpenAppSync[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (final Throwable exception) {
            if (!DEBUG) {
                throw exception;
            }
            Log.e(TAG, "====================[[Setting.isAllowedAdOpenAppSync[type:Webview, v8 binding:false] with exception]]", exception);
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
