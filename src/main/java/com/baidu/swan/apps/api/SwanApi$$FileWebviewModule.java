/*
 * Exposes shareFile to JavaScript in a WebView through one @JavascriptInterface method. It reuses
 * a FileApi cached in mApis, creating it on first call from mSwanApiContext. Each call must pass
 * shouldInterceptApi and then MasterIsolationHelper before FileApi.shareFile runs, and its result
 * returns as a JSON string. Release builds rethrow errors; debug builds log them and rethrow them
 * on the main thread.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.file.FileApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$FileWebviewModule {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Separate per module object, so the V8 module never shares this FileApi.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FileWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Yields interceptor JSON, a 1001 isolation result, the FileApi result as JSON, or "" on a
     * null result or a debug-build error.
     */
    @JavascriptInterface
    public String shareFile(String params) {
        FileApi api;
        try {
            if (DEBUG) {
                Log.d(TAG, "====================File.shareFile[type:Webview, v8 binding:false]====================");
            }
            // A missing or wrongly typed entry leads to a new FileApi being stored under the key.
            Object obj = this.mApis.get("-2057135077");
            if (obj != null && (obj instanceof FileApi)) {
                api = (FileApi) obj;
            } else {
                api = new FileApi(this.mSwanApiContext);
                this.mApis.put("-2057135077", api);
            }
            // When first is true, second is returned as JSON and the remaining steps are skipped.
            Pair<Boolean, ISwanApiResult> res = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/shareFile");
            if (res.first) {
                return res.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "File.shareFile")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = api.shareFile(params);
            // A null result becomes "".
            String resString = result == null ? "" : result.toJsonString();
            if (!DEBUG) {
                return resString;
            }
            Log.d(TAG, "====================[[File.shareFile[type:Webview, v8 binding:false] result]]" + resString);
            return resString;
        } catch (Throwable throwable) {
            // Release builds rethrow to the bridge caller without logging.
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[File.shareFile[type:Webview, v8 binding:false] with exception]]", throwable);
            // Debug builds schedule the throwable to be thrown on the main thread and return ""
            // here.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Rethrows any throwable without declaring it, so the main thread crashes in debug builds
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
