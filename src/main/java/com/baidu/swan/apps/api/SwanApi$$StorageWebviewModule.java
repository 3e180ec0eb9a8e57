/*
 * Exposes the storage calls of a mini program to JavaScript in a WebView, in two families. The
 * nine plain calls go to one StorageApi, and the ten calls with Global in their names go to one
 * SwanGlobalStorageApi. getGlobalStorageInfoSync is the only call that has no plain twin. Both
 * objects are created on first use and kept in mApis under two keys, so every method in a family
 * works on the same object for the life of this module. Each call passes the same two gates,
 * SwanApiSafeUtils and then MasterIsolationHelper, before its API method runs, and returns the
 * result as a JSON string. Debug builds log each call and turn a failure into a throw posted to
 * the main thread.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.storage.StorageApi;
import com.baidu.swan.apps.api.module.storage.SwanGlobalStorageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$StorageWebviewModule {

    /**
     * Read from SwanBaseApi. When it is false, every method skips its logging and lets errors
     * propagate.
     */
    private final static boolean DEBUG = SwanBaseApi.DEBUG;
    private final static String TAG = "Api-Base";
    /**
     * Passed to each API object this module creates and asked for the JS container in every
     * isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Holds at most one object under each of two keys, one for the global family and one for the
     * plain family.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$StorageWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    /**
     * Throws the given throwable without declaring it, so it can be rethrown from a Runnable.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, is
        // thrown as itself. The RuntimeException return type only lets callers write throw
        // rethrow(th).
        throw (T) thrown;
    }

    @JavascriptInterface
    public String clearGlobalStorage() {
        // Everything, including creating the API object, runs inside the try, so any throwable
        // reaches the error paths below.
        try {
            if (DEBUG) {
                // The entry log and the result log bracket each call, so in a debug log an entry
                // line with no result line marks a call that threw.
                Log.d("Api-Base", "====================Storage.clearGlobalStorage[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // The global calls share the key used here; the plain storage calls use a second key
            // for their StorageApi.
            Object apiObject = mApis.get("-804054859");
            // A missing entry, or one that holds some other type, is replaced by a new
            // SwanGlobalStorageApi built from this module's context.
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // The path swanAPI/clearGlobalStorage names the JavaScript call. When the pair's first
            // value is true, its second value is the whole answer and no storage is touched.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/clearGlobalStorage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // This second gate runs only if the first let the call through. A true answer returns
            // code 1001 with the same message that every method here uses.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The global object's clearStorage does the work; the Global in the JavaScript name
            // does not appear in the Java method name.
            ISwanApiResult result = api.clearStorage();
            // An empty string is returned when the API gives back null.
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.clearGlobalStorage[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            // Debug builds log the throwable, schedule it to be thrown on the main looper, and
            // still return an empty string to the caller.
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.clearGlobalStorage[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            // Release builds throw the same throwable again to whoever invoked this bridge method.
            throw th;
        }
    }

    /**
     * The annotation lets a WebView expose this method to page JavaScript; on newer Android
     * versions, methods without it cannot be reached from the page.
     */
    @JavascriptInterface
    public String clearGlobalStorageSync() {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.clearGlobalStorageSync[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // Reads the same entry clearGlobalStorage writes, so after the first global call both
            // methods work on one SwanGlobalStorageApi.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // The Sync form is checked under its own path, so the intercept check treats the two
            // forms as different calls.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/clearGlobalStorageSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Calls clearStorageSync on the global object, the Sync twin of the call that
            // clearGlobalStorage makes.
            ISwanApiResult result = api.clearStorageSync();
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.clearGlobalStorageSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            // Uses the same error path as every method here: in debug builds the throwable is put
            // off to the main thread; otherwise it propagates.
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.clearGlobalStorageSync[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    @JavascriptInterface
    public String clearStorage() {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.clearStorage[type:Webview, v8 binding:false]====================");
            }
            // The plain storage family starts here; these methods use StorageApi, not the global
            // object.
            StorageApi api = null;
            // The second cache key, shared by every plain storage method; no method in this family
            // reads the global key.
            Object apiObject = mApis.get("130910081");
            // An object of another class under this key is replaced by a new StorageApi, so the
            // cast in the else branch cannot fail.
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // Checked under swanAPI/clearStorage, without the Global that the global methods'
            // paths carry.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/clearStorage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Takes no argument, so this bridge method has no parameter either.
            ISwanApiResult result = api.clearStorage();
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.clearStorage[type:Webview, v8 binding:false] result]]" + json);
            }
            // Returned as it is; release builds log no result line.
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.clearStorage[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    @JavascriptInterface
    public String clearStorageSync() {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.clearStorageSync[type:Webview, v8 binding:false]====================");
            }
            StorageApi api = null;
            // Looks up the StorageApi under the plain key. It is created by whichever plain method
            // runs first in this module.
            Object apiObject = mApis.get("130910081");
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // A blocked call returns the intercept's own JSON, produced before the storage object
            // does any work.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/clearStorageSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Asks whether the JS container behind this module may run the call. The name passed
            // is the family and the call joined by a dot.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Runs StorageApi.clearStorageSync. Apart from the API object itself, nothing is kept
            // between calls.
            ISwanApiResult result = api.clearStorageSync();
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.clearStorageSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.clearStorageSync[type:Webview, v8 binding:false] with exception]]", th);
                // A new Handler on the main looper is made for each failure, and the posted
                // runnable throws th when the main thread reaches it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Takes the page's argument string as object and passes it on untouched; this bridge does not
     * parse it.
     */
    @JavascriptInterface
    public String getGlobalStorage(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.getGlobalStorage[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // Reads the global entry. As with every lookup here, a missing object is created at
            // once, so the first call of any global method pays for creating it.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // The path string names the JavaScript call, swanAPI/getGlobalStorage, not the Java
            // method that the call ends in.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getGlobalStorage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // For example, getGlobalStorage(text) from the page becomes
            // SwanGlobalStorageApi.getStorage(text); the global object's method names leave out
            // Global.
            ISwanApiResult result = api.getStorage(object);
            // Null becomes an empty string; a non-null result is turned into JSON by its own
            // toJsonString.
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.getGlobalStorage[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.getGlobalStorage[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Takes no argument; the info comes entirely from the global API object.
     */
    @JavascriptInterface
    public String getGlobalStorageInfo() {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.getGlobalStorageInfo[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // The shared global object is fetched, or created and stored when it is absent or of
            // the wrong type.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // A true first value returns the intercept's answer at once; false lets the call go on
            // to the isolation check.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getGlobalStorageInfo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Maps to getStorageInfo on SwanGlobalStorageApi, which matches getStorageInfo on
            // StorageApi in the plain family.
            ISwanApiResult result = api.getStorageInfo();
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.getGlobalStorageInfo[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                // The log entry includes the throwable, so the stack trace is in the debug log
                // before the main thread receives it.
                Log.e("Api-Base", "====================[[Storage.getGlobalStorageInfo[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    @JavascriptInterface
    public String getGlobalStorageInfoSync() {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.getGlobalStorageInfoSync[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // Uses the same global key and object as getGlobalStorageInfo.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // Its path ends in Sync, so the check tells it apart from getGlobalStorageInfo.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getGlobalStorageInfoSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // The 1001 message names preload and prefetch. The helper makes the decision, and a
            // true answer stops the call here.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfoSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // getStorageInfoSync on the global object produces the result and takes no argument.
            ISwanApiResult result = api.getStorageInfoSync();
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.getGlobalStorageInfoSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.getGlobalStorageInfoSync[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            // Reached only when DEBUG is false; the debug branch has already returned.
            throw th;
        }
    }

    /**
     * The parameter is the raw string from JavaScript and reaches getStorageSync unchanged.
     */
    @JavascriptInterface
    public String getGlobalStorageSync(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.getGlobalStorageSync[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // One lookup per call. ConcurrentHashMap lets this get and the put below run alongside
            // other calls without outside locking.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // The path checked is swanAPI/getGlobalStorageSync; the pair's second value is read
            // only when its first is true.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getGlobalStorageSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // getGlobalStorageSync(text) becomes SwanGlobalStorageApi.getStorageSync(text).
            ISwanApiResult result = api.getStorageSync(object);
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.getGlobalStorageSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                // This log names the call with type Webview and v8 binding false, matching its
                // entry log.
                Log.e("Api-Base", "====================[[Storage.getGlobalStorageSync[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * The plain counterpart of getGlobalStorage: it takes the same argument and has the same
     * shape, but StorageApi serves it.
     */
    @JavascriptInterface
    public String getStorage(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.getStorage[type:Webview, v8 binding:false]====================");
            }
            StorageApi api = null;
            // Looks up the plain key; the object found was created by whichever plain method ran
            // first in this module.
            Object apiObject = mApis.get("130910081");
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // The path checked is swanAPI/getStorage. A blocked call returns the intercept JSON
            // and leaves StorageApi unused.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getStorage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // For example, getStorage(text) calls StorageApi.getStorage(text); its global twin
            // calls the method of the same name on the other object.
            ISwanApiResult result = api.getStorage(object);
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.getStorage[type:Webview, v8 binding:false] result]]" + json);
            }
            // The page receives the same JSON string whether or not DEBUG is on; the flag only
            // adds the result log.
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.getStorage[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    @JavascriptInterface
    public String getStorageInfo() {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.getStorageInfo[type:Webview, v8 binding:false]====================");
            }
            StorageApi api = null;
            // Fetches the shared StorageApi, creating it under the plain key if this is the first
            // plain call.
            Object apiObject = mApis.get("130910081");
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // Interception is decided before isolation, so when both gates would stop a call, the
            // caller receives the first gate's answer.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getStorageInfo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // No argument is passed; the info call reads from StorageApi alone.
            ISwanApiResult result = api.getStorageInfo();
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.getStorageInfo[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            // When a debug build fails, the caller receives an empty string now and the main
            // thread receives the throwable later.
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.getStorageInfo[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * The Sync twin of getStorage; the bridge treats both in the same way, and only the API method
     * differs.
     */
    @JavascriptInterface
    public String getStorageSync(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.getStorageSync[type:Webview, v8 binding:false]====================");
            }
            StorageApi api = null;
            // Uses the same plain key as getStorage, so both read through one StorageApi.
            Object apiObject = mApis.get("130910081");
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // swanAPI/getStorageSync is the path the safe-utils check sees.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getStorageSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // getStorageSync(text) from the page becomes StorageApi.getStorageSync(text).
            ISwanApiResult result = api.getStorageSync(object);
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.getStorageSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.getStorageSync[type:Webview, v8 binding:false] with exception]]", th);
                // Release builds skip this whole block, and the throwable leaves through the throw
                // below.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Takes the page's argument string and passes it unchanged to the global object's
     * removeStorage.
     */
    @JavascriptInterface
    public String removeGlobalStorage(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.removeGlobalStorage[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // Looks up the global key; if an object of some other class is stored there, the entry
            // is overwritten with a new SwanGlobalStorageApi.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // The path swanAPI/removeGlobalStorage is checked first; the removal runs only if
            // neither gate stops it.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/removeGlobalStorage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // removeGlobalStorage(text) becomes SwanGlobalStorageApi.removeStorage(text).
            ISwanApiResult result = api.removeStorage(object);
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.removeGlobalStorage[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                // The error log carries the throwable; the main looper is then given a runnable
                // that throws it.
                Log.e("Api-Base", "====================[[Storage.removeGlobalStorage[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    @JavascriptInterface
    public String removeGlobalStorageSync(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.removeGlobalStorageSync[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // Shares the global object with removeGlobalStorage.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // When this gate blocks the call, it returns the intercept's JSON and nothing is
            // removed.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/removeGlobalStorageSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // The isolation check also runs before the removal, so an answer of 1001 means the
            // removal never ran.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Goes to removeStorageSync on the global object.
            ISwanApiResult result = api.removeStorageSync(object);
            // An API that returns null leaves the page with an empty string.
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.removeGlobalStorageSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.removeGlobalStorageSync[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    @JavascriptInterface
    public String removeStorage(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.removeStorage[type:Webview, v8 binding:false]====================");
            }
            StorageApi api = null;
            // removeStorage and removeGlobalStorage read different keys, so they call different
            // objects.
            Object apiObject = mApis.get("130910081");
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // swanAPI/removeStorage is the path checked here.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/removeStorage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // For example, removeStorage(text) calls StorageApi.removeStorage(text).
            ISwanApiResult result = api.removeStorage(object);
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.removeStorage[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                // The debug path returns an empty string after posting, so the caller receives an
                // empty answer instead of an exception.
                Log.e("Api-Base", "====================[[Storage.removeStorage[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            // Release builds pass the throwable straight back to the caller of this bridge method.
            throw th;
        }
    }

    @JavascriptInterface
    public String removeStorageSync(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.removeStorageSync[type:Webview, v8 binding:false]====================");
            }
            StorageApi api = null;
            // Reuses the StorageApi stored under the plain key, creating it here if no plain call
            // has run yet.
            Object apiObject = mApis.get("130910081");
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // The Sync path string differs from removeStorage's, so each call is checked on its
            // own.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/removeStorageSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // removeStorageSync(text) becomes StorageApi.removeStorageSync(text).
            ISwanApiResult result = api.removeStorageSync(object);
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.removeStorageSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.removeStorageSync[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                // The anonymous runnable captures th, which is allowed because th is never
                // reassigned in this block.
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Takes the value to store as the page's argument string and leaves its format to the global
     * object.
     */
    @JavascriptInterface
    public String setGlobalStorage(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.setGlobalStorage[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // Looks up the global key, as every method with Global in its name does.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // Writes are gated like reads: swanAPI/setGlobalStorage is checked before anything is
            // stored.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setGlobalStorage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // setGlobalStorage(text) becomes SwanGlobalStorageApi.setStorage(text).
            ISwanApiResult result = api.setStorage(object);
            String json = result == null ? "" : result.toJsonString();
            // Only debug builds log the result JSON.
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.setGlobalStorage[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.setGlobalStorage[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    @JavascriptInterface
    public String setGlobalStorageSync(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.setGlobalStorageSync[type:Webview, v8 binding:false]====================");
            }
            SwanGlobalStorageApi api = null;
            // Uses the same global entry as setGlobalStorage.
            Object apiObject = mApis.get("-804054859");
            if (apiObject == null || (!(apiObject instanceof SwanGlobalStorageApi))) {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            } else {
                api = (SwanGlobalStorageApi) apiObject;
            }
            // The path checked is swanAPI/setGlobalStorageSync.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setGlobalStorageSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // A write stopped here returns code 1001, and the API's setStorageSync is not called.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // setStorageSync on the global object performs the write.
            ISwanApiResult result = api.setStorageSync(object);
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.setGlobalStorageSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                // This log and the entry log share the call name, so a reader of the debug log can
                // pair them.
                Log.e("Api-Base", "====================[[Storage.setGlobalStorageSync[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * The plain twin of setGlobalStorage: the string goes to StorageApi instead.
     */
    @JavascriptInterface
    public String setStorage(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.setStorage[type:Webview, v8 binding:false]====================");
            }
            StorageApi api = null;
            // Reuses the plain StorageApi or creates it under the plain key.
            Object apiObject = mApis.get("130910081");
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // Checked as swanAPI/setStorage.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setStorage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // setStorage(text) becomes StorageApi.setStorage(text).
            ISwanApiResult result = api.setStorage(object);
            // An empty string here means the API returned null.
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.setStorage[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.setStorage[type:Webview, v8 binding:false] with exception]]", th);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    @JavascriptInterface
    public String setStorageSync(String object) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================Storage.setStorageSync[type:Webview, v8 binding:false]====================");
            }
            StorageApi api = null;
            // Uses the plain key, so setStorage and setStorageSync write through the same
            // StorageApi.
            Object apiObject = mApis.get("130910081");
            if (apiObject == null || (!(apiObject instanceof StorageApi))) {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            } else {
                api = (StorageApi) apiObject;
            }
            // swanAPI/setStorageSync is the last path this module checks; every call in the file
            // passes the same two gates.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setStorageSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // setStorageSync(text) becomes StorageApi.setStorageSync(text).
            ISwanApiResult result = api.setStorageSync(object);
            String json = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d("Api-Base", "====================[[Storage.setStorageSync[type:Webview, v8 binding:false] result]]" + json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[Storage.setStorageSync[type:Webview, v8 binding:false] with exception]]", th);
                // On a debug failure, the Handler is bound to the main looper whatever thread this
                // call runs on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    public void run() {
                        throw rethrow(th);
                    }
                });
                return "";
            }
            // On a release failure, the throwable leaves this method unchanged.
            throw th;
        }
    }
}
