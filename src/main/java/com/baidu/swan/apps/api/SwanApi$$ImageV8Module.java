/*
 * Exposes image compression to JavaScript. compressImage reuses or creates an ImageApi held in the
 * module's map, passes the SwanApiSafeUtils interception and the MasterIsolationHelper container
 * check, then forwards the params string and returns the result as JSON. Debug builds log each
 * call, and on failure they repost the throwable to the main thread and return an empty string.
 * Release builds rethrow it.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.image.ImageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$ImageV8Module {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private static final String TAG = "Api-Base";

    /**
     * Holds the ImageApi under one fixed key, so every compressImage call on this module uses the
     * same instance after the first.
     */
    private ConcurrentHashMap<String, Object> mApis;

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$ImageV8Module(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Params go to ImageApi as received. This method only chooses which result to render.
     */
    @JavascriptInterface
    public String compressImage(String params) {
        try{
            if (DEBUG) {
                Log.d(TAG, "====================Image.compressImage[type:V8, v8 binding:false]====================");
            }

            ImageApi mImageApi;
            String key = "-1252730367";
            Object cachedInstance = mApis.get(key);
            // Null or a value of another type under the key fails this test and is replaced by a
            // new ImageApi.
            if (cachedInstance != null && (cachedInstance instanceof ImageApi)) {
                mImageApi = (ImageApi) cachedInstance;
            } else {
                mImageApi = new ImageApi(mSwanApiContext);
                mApis.put(key, mImageApi);
            }

            // When the first element is true, the second element's JSON is returned, and neither
            // the isolation check nor compression runs.
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(mImageApi, "swanAPI/compressImage");
            if (intercept.first) {
                return intercept.second.toJsonString();
            }

            // A refused container gets code 1001 instead of a compression result.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Image.compressImage")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            // Stays empty if ImageApi returns null.
            String returnValue = "";
            ISwanApiResult apiResult = mImageApi.compressImage(params);
            if (apiResult != null) {
                returnValue = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Image.compressImage[type:V8, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Image.compressImage[type:V8, v8 binding:false] with exception]]", e);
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
        throw (T) thrown;
    }

}
