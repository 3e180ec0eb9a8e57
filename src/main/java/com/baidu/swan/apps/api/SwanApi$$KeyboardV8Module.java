/*
 * Exposes start and stop of keyboard height-change handling to JavaScript, both served by one
 * SoftKeyboardApi created on first use and stored in the module's map. Because both methods share
 * the key, a stop call reaches the same object a start call used for as long as this module object
 * lives. Each method checks the SwanApiSafeUtils interception, then MasterIsolationHelper against
 * the JS container, then calls the API with no arguments and returns its result as JSON.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.keyboard.SoftKeyboardApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$KeyboardV8Module {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private static final String TAG = "Api-Base";

    /**
     * Maps a fixed key to the SoftKeyboardApi. Nothing here removes entries, so the instance stays
     * cached for this module's life.
     */
    private ConcurrentHashMap<String, Object> mApis;

    /**
     * Handed to the SoftKeyboardApi on creation and queried for the JS container on every call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$KeyboardV8Module(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Takes no arguments from JavaScript. The returned string is the interception JSON, a 1001
     * refusal, the API's result JSON or an empty string.
     */
    @JavascriptInterface
    public String startKeyboardHeightChange() {
        try{
            if (DEBUG) {
                Log.d(TAG, "====================Keyboard.startKeyboardHeightChange[type:V8, v8 binding:false]====================");
            }

            SoftKeyboardApi mSoftKeyboardApi;
            String key = "-137346255";
            Object cachedInstance = mApis.get(key);
            // Fails for a missing entry or one of another type, in which case a new
            // SoftKeyboardApi is created and stored under the key.
            if (cachedInstance != null && (cachedInstance instanceof SoftKeyboardApi)) {
                mSoftKeyboardApi = (SoftKeyboardApi) cachedInstance;
            } else {
                mSoftKeyboardApi = new SoftKeyboardApi(mSwanApiContext);
                mApis.put(key, mSoftKeyboardApi);
            }

            // Runs against the cached instance with the swanAPI/ path. A blocked call returns here
            // before the isolation check.
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(mSoftKeyboardApi, "swanAPI/startKeyboardHeightChange");
            if (intercept.first) {
                return intercept.second.toJsonString();
            }

            // Refused containers get code 1001, and the start call never reaches SoftKeyboardApi.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.startKeyboardHeightChange")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            String returnValue = "";
            ISwanApiResult apiResult = mSoftKeyboardApi.startKeyboardHeightChange();
            if (apiResult != null) {
                returnValue = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Keyboard.startKeyboardHeightChange[type:V8, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (Throwable e) {
            // Debug builds log the throwable, post it to the main looper for sneakyThrow to
            // rethrow, and return an empty string. Release builds rethrow it directly.
            if (DEBUG) {
                Log.e(TAG, "====================[[Keyboard.startKeyboardHeightChange[type:V8, v8 binding:false] with exception]]", e);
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
     * Same steps as startKeyboardHeightChange under the stop names, and it calls
     * stopKeyboardHeightChange on the same shared instance.
     */
    @JavascriptInterface
    public String stopKeyboardHeightChange() {
        try{
            if (DEBUG) {
                Log.d(TAG, "====================Keyboard.stopKeyboardHeightChange[type:V8, v8 binding:false]====================");
            }

            SoftKeyboardApi mSoftKeyboardApi;
            // Must match the key in startKeyboardHeightChange. A different key would give stop its
            // own SoftKeyboardApi, apart from the one start used.
            String key = "-137346255";
            Object cachedInstance = mApis.get(key);
            if (cachedInstance != null && (cachedInstance instanceof SoftKeyboardApi)) {
                mSoftKeyboardApi = (SoftKeyboardApi) cachedInstance;
            } else {
                mSoftKeyboardApi = new SoftKeyboardApi(mSwanApiContext);
                mApis.put(key, mSoftKeyboardApi);
            }

            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(mSoftKeyboardApi, "swanAPI/stopKeyboardHeightChange");
            if (intercept.first) {
                return intercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.stopKeyboardHeightChange")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            String returnValue = "";
            ISwanApiResult apiResult = mSoftKeyboardApi.stopKeyboardHeightChange();
            if (apiResult != null) {
                returnValue = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Keyboard.stopKeyboardHeightChange[type:V8, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Keyboard.stopKeyboardHeightChange[type:V8, v8 binding:false] with exception]]", e);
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
        // The cast is unchecked and erased, so nothing is checked at runtime and the original
        // throwable leaves as is.
        throw (T) thrown;
    }

}
