/*
 * Exposes five network calls (callService, cancelRequest, getNetworkType, networkStatusChange and
 * request) to JavaScript as @JavascriptInterface methods that return the handler's result as a
 * JSON string. Every method follows the same path: fetch or lazily create a handler in mApis, let
 * SwanApiSafeUtils veto the call, let MasterIsolationHelper veto it for the current JS container,
 * then invoke the handler and serialize its ISwanApiResult. Methods that use the same cache key
 * share one handler object: cancelRequest and request share a RequestApi, and getNetworkType and
 * networkStatusChange share a NetworkApi. When DEBUG is false, any Throwable propagates to the
 * caller; when it is true, the Throwable is logged, rethrown later on the main looper, and the
 * caller receives an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.network.CallServiceApi;
import com.baidu.swan.apps.api.module.network.NetworkApi;
import com.baidu.swan.apps.api.module.network.RequestApi;
import com.baidu.swan.apps.api.performance.SwanSpecifiedApiMarker;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Each instance owns its own handler cache and context, so two modules built on different contexts
 * never hand out the same handler object.
 */
public class SwanApi$$NetworkV8Module {
    private static final String TAG = "Api-Base";
    /**
     * Read once, when the class is initialized; it switches on logging and also selects the debug
     * branch of every catch block.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Keys are fixed strings and values are typed as Object, so every lookup checks the type with
     * instanceof and replaces a missing or mismatched entry with a new handler.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Given to every handler constructor and queried through getJSContainer() for the isolation
     * check, so it must be non-null before any method runs.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$NetworkV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    // Rethrows any throwable without declaring it, so it crashes the main thread
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }


    /**
     * Hands the raw string argument unchanged to CallServiceApi.callService; no JSON parsing
     * happens here.
     */
    @JavascriptInterface
    public String callService(String arg) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Network.callService[type:V8, v8 binding:false]====================");
            }
            final CallServiceApi api;
            // The first call creates and caches a CallServiceApi under this key, and later calls
            // reuse that same instance.
            final Object obj = mApis.get("-1076509454");
            if (obj != null && obj instanceof CallServiceApi) {
                api = (CallServiceApi) obj;
            }
            else {
                api = new CallServiceApi(mSwanApiContext);
                mApis.put("-1076509454", api);
            }

            // The first guard runs before anything else. If the pair's first element is true, the
            // second element's JSON is returned and the handler is never called, so the second
            // element must be non-null in that case.
            Pair<Boolean, ISwanApiResult> apiAvailableResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/callService");
            if (apiAvailableResult.first) {
                return apiAvailableResult.second.toJsonString();
            }

            // Checked only after the first guard passes. A blocked container gets a fixed result
            // with code 1001 instead of the handler's output.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.callService")) {
                final SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            final ISwanApiResult apiResult = api.callService(arg);


            // The empty string stays the answer when the handler returns null, so the JS side gets
            // "" rather than a JSON object.
            String result = "";
            if (apiResult != null) {
                result = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Network.callService[type:V8, v8 binding:false] result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            // In debug, the error is logged and posted to the main looper to be rethrown there, so
            // the crash surfaces on the main thread while this call still falls through and
            // returns "". Otherwise t leaves the method directly.
            if (DEBUG) {
                Log.e(TAG, "====================[[Network.callService[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$NetworkV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        // Reached only through the DEBUG branch of the catch block above; every successful or
        // intercepted path returns earlier.
        return "";
    }
    /**
     * Uses the same key as request, so it operates on the same cached RequestApi instance that
     * request uses. The string argument is passed through without parsing.
     */
    @JavascriptInterface
    public String cancelRequest(String arg) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Network.cancelRequest[type:V8, v8 binding:false]====================");
            }
            final RequestApi api;
            // A request call may already have created this RequestApi; if so, it is reused rather
            // than rebuilt.
            final Object obj = mApis.get("968563034");
            if (obj != null && obj instanceof RequestApi) {
                api = (RequestApi) obj;
            }
            else {
                api = new RequestApi(mSwanApiContext);
                mApis.put("968563034", api);
            }

            Pair<Boolean, ISwanApiResult> apiAvailableResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/cancelRequest");
            if (apiAvailableResult.first) {
                return apiAvailableResult.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.cancelRequest")) {
                final SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Runs only after both guards pass; a null return is turned into "" below.
            final ISwanApiResult apiResult = api.cancelRequest(arg);


            String result = "";
            if (apiResult != null) {
                result = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Network.cancelRequest[type:V8, v8 binding:false] result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Network.cancelRequest[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$NetworkV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }
    /**
     * Takes no argument from JavaScript. It shares its cached NetworkApi with networkStatusChange
     * through the same key.
     */
    @JavascriptInterface
    public String getNetworkType() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Network.getNetworkType[type:V8, v8 binding:false]====================");
            }
            final NetworkApi api;
            final Object obj = mApis.get("453220699");
            if (obj != null && obj instanceof NetworkApi) {
                api = (NetworkApi) obj;
            }
            else {
                api = new NetworkApi(mSwanApiContext);
                mApis.put("453220699", api);
            }

            Pair<Boolean, ISwanApiResult> apiAvailableResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getNetworkType");
            if (apiAvailableResult.first) {
                return apiAvailableResult.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.getNetworkType")) {
                final SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Called with no parameters; the handler alone decides the result.
            final ISwanApiResult apiResult = api.getNetworkType();


            String result = "";
            if (apiResult != null) {
                result = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Network.getNetworkType[type:V8, v8 binding:false] result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Network.getNetworkType[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$NetworkV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }
    /**
     * Shares the NetworkApi created by whichever of this method or getNetworkType runs first, and
     * forwards the string argument unparsed.
     */
    @JavascriptInterface
    public String networkStatusChange(String arg) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Network.networkStatusChange[type:V8, v8 binding:false]====================");
            }
            final NetworkApi api;
            final Object obj = mApis.get("453220699");
            if (obj != null && obj instanceof NetworkApi) {
                api = (NetworkApi) obj;
            }
            else {
                api = new NetworkApi(mSwanApiContext);
                mApis.put("453220699", api);
            }

            Pair<Boolean, ISwanApiResult> apiAvailableResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/networkStatusChange");
            if (apiAvailableResult.first) {
                return apiAvailableResult.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.networkStatusChange")) {
                final SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // A null result becomes "", exactly as in the other pass-through methods.
            final ISwanApiResult apiResult = api.networkStatusChange(arg);


            String result = "";
            if (apiResult != null) {
                result = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Network.networkStatusChange[type:V8, v8 binding:false] result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Network.networkStatusChange[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$NetworkV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }
    /**
     * The only method here that takes a JsObject and converts it to a JSONObject before calling
     * the handler. It is also the only one wrapped in markStart/markEnd timing.
     */
    @JavascriptInterface
    public String request(com.baidu.searchbox.v8engine.JsObject arg) {
        try {
            // Started before the cache lookup and the guards, so the measured span includes them
            // and the parameter conversion as well as the handler call.
            SwanSpecifiedApiMarker.getInstance().markStart("request");
                if (DEBUG) {
                    Log.d(TAG, "====================Network.request[type:V8, v8 binding:true]====================");
                }
                final RequestApi api;
                final Object obj = mApis.get("968563034");
                if (obj != null && obj instanceof RequestApi) {
                    api = (RequestApi) obj;
                }
                else {
                    api = new RequestApi(mSwanApiContext);
                    mApis.put("968563034", api);
                }

                Pair<Boolean, ISwanApiResult> apiAvailableResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/request");
                if (apiAvailableResult.first) {
                    return apiAvailableResult.second.toJsonString();
                }

                if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.request")) {
                    final SwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                    return result.toJsonString();
                }
                // parseParams returns a status result paired with the parsed object. A status that
                // is not successful is returned as-is, and the handler is skipped.
                Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(arg);
                if (!parseResult.first.isSuccess()) {
                    return parseResult.first.toJsonString();
                }
                final org.json.JSONObject param = parseResult.second;
                // A successful status can still come with a null object; that case gets the
                // ILLEGAL_PARAMS_NULL_JSONOBJECT result instead of a call with null.
                if(param == null) {
                    return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
                }
                if (DEBUG) {
                    Log.d(TAG, "JsObject->JSONObject: " + param.toString());
                }
                // Receives the converted JSONObject rather than the original JsObject.
                final ISwanApiResult apiResult = api.request(param);


                String result = "";
                if (apiResult != null) {
                    result = apiResult.toJsonString();
                }

                if (DEBUG) {
                    Log.d(TAG, "====================[[Network.request[type:V8, v8 binding:true] result]]" + result);
                }

                return result;
        } catch (Throwable t) {
            // Same debug and release split as the other methods, but here the finally block below
            // still runs before the exception leaves or the method falls through.
            if (DEBUG) {
                Log.e(TAG, "====================[[Network.request[type:V8, v8 binding:true] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SwanApi$$NetworkV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        } finally {
            // Pairs markEnd with markStart on every exit: either guard's early return, a failed
            // parse, a normal return and a thrown Throwable.
            SwanSpecifiedApiMarker.getInstance().markEnd("request");
        }
        // Reached only after the debug catch branch, once the finally block has already ended the
        // timing span.
        return "";
    }
}
