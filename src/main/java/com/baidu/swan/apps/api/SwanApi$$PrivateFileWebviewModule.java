/*
 * Exposes uploadFileToBos to JavaScript running in a WebView: it forwards the raw parameter string
 * to an UploadBosApi and returns the result serialized as JSON. One UploadBosApi per module
 * instance is created on the first call from the stored ISwanApiContext, kept in mApis, and reused
 * afterwards. Before delegating, each call must clear SwanApiSafeUtils' intercept check and then
 * MasterIsolationHelper's check on the context's JS container. The flow matches the V8 module
 * above, and only the log labels (Webview) differ.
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

public class SwanApi$$PrivateFileWebviewModule {

    /**
     * Lazily filled cache of API objects keyed by fixed strings. Entries are stored on first use
     * and not removed by this class.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Supplies the constructor argument for each cached API object and, on every call, the JS
     * container inspected by the isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    public SwanApi$$PrivateFileWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Annotated so a WebView can call it from JavaScript. The string it returns is the only
     * channel back to the script, and it is empty for a null upload result.
     */
    @JavascriptInterface
    public String uploadFileToBos(String params) {
        try {
            if (DEBUG) Log.d(TAG, "====================PrivateFile.uploadFileToBos[type:Webview, v8 binding:false]====================");
            UploadBosApi api;
            Object object = mApis.get("-1929343869");
            // Only an existing UploadBosApi is reused. Any other value under this key is
            // overwritten by a new instance built from mSwanApiContext.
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
            // Checked second: a call rejected by the safety check returns that check's own result
            // and never gets the code-1001 response built here.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "PrivateFile.uploadFileToBos")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params goes through unchanged, since this method does no parsing of its own.
            ISwanApiResult swanApiResult = api.uploadBosFile(params);
            String res = swanApiResult == null ? "" : swanApiResult.toJsonString();
            if (DEBUG) Log.d(TAG, "====================[[PrivateFile.uploadFileToBos[type:Webview, v8 binding:false] result]]" + res);
            return res;
        } catch (final Throwable e) {
            // When DEBUG is set, the failure is logged and rethrown later on the main thread
            // through the posted runnable, so it surfaces uncaught there. This call itself returns
            // an empty string. Without DEBUG the original throwable is rethrown directly to the
            // caller.
            if(DEBUG) {
                Log.e(TAG, "====================[[PrivateFile.uploadFileToBos[type:Webview, v8 binding:false] with exception]]", e);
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
