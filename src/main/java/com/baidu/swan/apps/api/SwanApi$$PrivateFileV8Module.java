/*
 * Exposes one JavaScript-callable entry, uploadFileToBos, which hands a raw parameter string to an
 * UploadBosApi and returns the outcome as a JSON string. The UploadBosApi is built lazily with the
 * ISwanApiContext given to the constructor and is cached in mApis, so later calls reuse the same
 * instance. Each call passes two gates in a fixed order before the upload runs: first the
 * API-level intercept check, then a master isolation check on the context's JS container. Log
 * lines label the call as V8.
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
import com.baidu.swan.apps.upload.UploadBosApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$PrivateFileV8Module {

    /**
     * Holds API objects under fixed string keys. Each key keeps one instance for the life of this
     * module, created on first use.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    public SwanApi$$PrivateFileV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Returns one of four things: the blocking result's JSON when the first gate rejects the call,
     * a code-1001 result when isolation intercepts, the upload's JSON otherwise, or an empty
     * string when the upload returns null.
     */
    @JavascriptInterface
    public String uploadFileToBos(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================PrivateFile.uploadFileToBos[type:V8, v8 binding:false]====================");
            UploadBosApi api;
            Object object = mApis.get("-1929343869");
            // A missing entry, or an entry of another type, leads to a fresh UploadBosApi that is
            // stored under the same key, replacing whatever was there.
            if (object != null && object instanceof UploadBosApi) {
                api = (UploadBosApi) object;
            } else {
                api = new UploadBosApi(mSwanApiContext);
                mApis.put("-1929343869", api);
            }
            // check if this api should be blocked
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/uploadFileToBos");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }
            // Runs only after the API-level check passes, so a call blocked there never reaches
            // this check or the upload.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "PrivateFile.uploadFileToBos")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult swanApiResult = api.uploadBosFile(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[PrivateFile.uploadFileToBos[type:V8, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // In debug builds the throwable is logged and posted to the main looper, where the
            // runnable throws it uncaught, while the caller gets an empty string at once. In other
            // builds it propagates straight out of this method.
            if(DEBUG) {
                Log.e(TAG, "====================[[PrivateFile.uploadFileToBos[type:V8, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(e);
                    }

                    // throws the original throwable unchanged, bypassing checked-exception rules
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }
}
