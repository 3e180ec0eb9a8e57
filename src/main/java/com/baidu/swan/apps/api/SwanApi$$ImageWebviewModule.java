/*
 * Bridges compressImage from a Webview-tagged module to an ImageApi that the module creates on
 * first use and keeps in its map. Before compressing, the call must pass the SwanApiSafeUtils
 * interception and the MasterIsolationHelper check on the JS container. Either refusal is returned
 * as JSON in place of the result. A null result becomes an empty string.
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

public class SwanApi$$ImageWebviewModule {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private static final String TAG = "Api-Base";

    /**
     * Entries live as long as this module object. The single key means one ImageApi serves every
     * call.
     */
    private ConcurrentHashMap<String, Object> mApis;

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$ImageWebviewModule(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Returns JSON from the safety check, the 1001 isolation refusal or ImageApi, in that order of
     * priority.
     */
    @JavascriptInterface
    public String compressImage(String params) {
        try{
            if (DEBUG) {
                Log.d(TAG, "====================Image.compressImage[type:Webview, v8 binding:false]====================");
            }

            ImageApi mImageApi;
            String key = "-1252730367";
            Object cachedInstance = mApis.get(key);
            if (cachedInstance != null && (cachedInstance instanceof ImageApi)) {
                mImageApi = (ImageApi) cachedInstance;
            } else {
                // Built here only when the lookup found nothing usable, then stored so that later
                // calls skip construction.
                mImageApi = new ImageApi(mSwanApiContext);
                mApis.put(key, mImageApi);
            }

            // Needs the ImageApi, so an instance is cached even for calls that end up blocked.
            Pair<Boolean, ISwanApiResult> intercept = SwanApiSafeUtils.shouldInterceptApi(mImageApi, "swanAPI/compressImage");
            if (intercept.first) {
                return intercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Image.compressImage")) {
                ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }

            String returnValue = "";
            ISwanApiResult apiResult = mImageApi.compressImage(params);
            if (apiResult != null) {
                returnValue = apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Image.compressImage[type:Webview, v8 binding:false] result]]" + returnValue);
            }
            return returnValue;
        } catch (Throwable e) {
            // In debug builds the failure is logged and reposted to the main looper for
            // rethrowing, and an empty string is returned. Otherwise it propagates now.
            if (DEBUG) {
                Log.e(TAG, "====================[[Image.compressImage[type:Webview, v8 binding:false] with exception]]", e);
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
