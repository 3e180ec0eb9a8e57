/*
 * Exposes the interaction APIs (tab bar, navigation bar, loading, toast, pickers, modal, page
 * scroll, pull-down refresh and half-screen web view) as JavaScript-callable methods that return
 * JSON strings. Each of the twenty bridge methods follows the same path: fetch or lazily create a
 * module object from the mApis cache, ask SwanApiSafeUtils whether the call should be intercepted,
 * ask MasterIsolationHelper whether the current JS container may run it, then delegate to the
 * module and serialise its result. Modules are cached per class, so methods backed by the same
 * class share one instance. Failures are rethrown directly in release builds and posted to the
 * main looper in debug builds.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.interaction.LoadingViewApi;
import com.baidu.swan.apps.api.module.interaction.ModalApi;
import com.baidu.swan.apps.api.module.interaction.NavigationBarApi;
import com.baidu.swan.apps.api.module.interaction.PageScrollToApi;
import com.baidu.swan.apps.api.module.interaction.PickerApi;
import com.baidu.swan.apps.api.module.interaction.PullDownRefreshApi;
import com.baidu.swan.apps.api.module.interaction.TabBarApi;
import com.baidu.swan.apps.api.module.interaction.ToastApi;
import com.baidu.swan.apps.api.module.interaction.WebPopWindowApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no state beyond the module cache and the context passed at construction, so one instance
 * serves exactly one API context. The public methods do not depend on each other and may be called
 * in any order, because each creates the module it needs on first use.
 */
public class SwanApi$$InteractionV8Module {
    /**
     * Module cache keyed by a fixed string per module class. Each of the nine module classes has
     * its own key, so methods backed by the same class reuse one instance: openPicker,
     * openMultiPicker, showDatePickerView and updateMultiPicker all share one PickerApi. Entries
     * are only added or overwritten, never removed, so a module lives as long as this object.
     * Values are typed Object and checked with instanceof on every read.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to every module when it is created, and asked for its JS container on each call that
     * passes the first interception check. It is set once in the constructor and never reassigned.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Tag shared by every debug log line in this class, whichever API is being called.
     */
    private static final String TAG = "Api-Base" ;
    /**
     * Copied from SwanBaseApi, so every debug-only branch below follows the same switch as the
     * module base class. These branches cover entry logging, result logging and the posted
     * rethrow.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Rethrows the given throwable as is, without wrapping it, even if it is a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this throws the original object unchanged.
        // Because T is inferred at the call site, a checked exception can leave a Runnable.run
        // that declares none, with no wrapper exception.
        throw (T) thrown;
    }

    /**
     * Bridge for closing the tab bar. The param is handed to TabBarApi unchanged. The return value
     * is the module result as JSON, an interception result as JSON, or an empty string when the
     * module returns null or a debug build hits a failure.
     */
    @JavascriptInterface
    public String closeTabBar(String param) {
        // Label used in log lines and as the API name given to MasterIsolationHelper. It uses the
        // "Interaction." prefix, unlike the "swanAPI/" name passed to the safety check below, so
        // the two gates see differently formatted names.
        String swanApi = "Interaction.closeTabBar";
        try {
            // Debug-only entry marker; release builds skip building this string.
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            TabBarApi swanApiModule;
            // A missing key and a value of another class both fail this test. Either way a fresh
            // TabBarApi is built and overwrites the slot. The key is shared with
            // closeTabBarRedDot, openTabBar and setTabBarItem.
            if (mApis.containsKey("-1871435471") &&
                    mApis.get("-1871435471") instanceof TabBarApi) {
                swanApiModule = (TabBarApi) mApis.get("-1871435471");
            } else {
                swanApiModule = new TabBarApi(mSwanApiContext);
                // Storing the new module makes later tab bar calls through any of the four sharing
                // methods reuse it, so whatever state the module keeps carries over between them.
                mApis.put("-1871435471", swanApiModule);
            }
            String methodName = "swanAPI/closeTabBar";
            // First gate, decided from the module and the "swanAPI/closeTabBar" name. When
            // pair.first is true, pair.second is serialised and returned, and neither the
            // isolation check nor the module method runs.
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Second gate, reached only after the first passes. If MasterIsolationHelper rejects
            // this JS container for this API, a fixed result with code 1001 and a preload/prefetch
            // message is returned and the module is never called.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Reached only when both gates let the call through; the module receives the raw param
            // string, parsed by nothing here.
            ISwanApiResult result = swanApiModule.closeTabBar(param);
            // A null result becomes an empty string, not "null" and not an empty JSON object, so
            // JavaScript callers must treat "" as "no result".
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            // In debug builds the failure is logged and then rethrown on the main thread, while
            // the JavaScript caller still gets "" back at once.
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Posting to the main looper moves the throw out of this call. The exception
                // surfaces when the main thread runs the Runnable, not on the thread that invoked
                // the bridge, so the bridge call itself returns normally.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrowUnchecked lets the throwable, checked or not, leave run() with
                        // its original type and stack trace.
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release builds rethrow straight to the bridge caller, with no logging and no
                // empty-string fallback.
                throw e;
            }
        }
    }

    /**
     * Same flow as closeTabBar on the same cached TabBarApi. Only the "swanAPI/closeTabBarRedDot"
     * name seen by SwanApiSafeUtils and the module method differ, so the safety check can treat
     * this call apart from the other tab bar calls.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(String param) {
        String swanApi = "Interaction.closeTabBarRedDot";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            TabBarApi swanApiModule;
            // If closeTabBar, openTabBar or setTabBarItem ran first, this finds their TabBarApi
            // under the same key and builds nothing new.
            if (mApis.containsKey("-1871435471") &&
                    mApis.get("-1871435471") instanceof TabBarApi) {
                swanApiModule = (TabBarApi) mApis.get("-1871435471");
            } else {
                swanApiModule = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", swanApiModule);
            }
            String methodName = "swanAPI/closeTabBarRedDot";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // The isolation check is keyed by "Interaction.closeTabBarRedDot", so it can decide
            // differently from the other tab bar methods.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // param is forwarded as received; an empty or null string reaches the module
            // unchanged.
            ISwanApiResult result = swanApiModule.closeTabBarRedDot(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only deferred rethrow, as in closeTabBar; the 1001 early return above
                // never reaches this path because it returns normally.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Takes no argument from JavaScript, unlike most bridge methods here, and calls
     * LoadingViewApi.hideLoading with none.
     */
    @JavascriptInterface
    public String hideLoading() {
        String swanApi = "Interaction.hideLoading";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            LoadingViewApi swanApiModule;
            // LoadingViewApi slot shared only with showLoading. Calling hideLoading first creates
            // the instance that showLoading will reuse, and the reverse.
            if (mApis.containsKey("5236036") &&
                    mApis.get("5236036") instanceof LoadingViewApi) {
                swanApiModule = (LoadingViewApi) mApis.get("5236036");
            } else {
                swanApiModule = new LoadingViewApi(mSwanApiContext);
                mApis.put("5236036", swanApiModule);
            }
            String methodName = "swanAPI/hideLoading";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            // pair.second is serialised without a null check, so SwanApiSafeUtils must supply a
            // result whenever it sets pair.first.
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // No-argument module call; the gates above are the only checks before it.
            ISwanApiResult result = swanApiModule.hideLoading();
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                // This "" cannot be told apart from the empty string returned for a null module
                // result, so callers see the same value for both cases.
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Unlike hideLoading, this hide method takes a param and forwards it to NavigationBarApi.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(String param) {
        String swanApi = "Interaction.hideNavigationBarLoading";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            NavigationBarApi swanApiModule;
            // NavigationBarApi slot shared by four methods: this one, setNavigationBarColor,
            // setNavigationBarTitle and showNavigationBarLoading.
            if (mApis.containsKey("-246386074") &&
                    mApis.get("-246386074") instanceof NavigationBarApi) {
                swanApiModule = (NavigationBarApi) mApis.get("-246386074");
            } else {
                swanApiModule = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", swanApiModule);
            }
            String methodName = "swanAPI/hideNavigationBarLoading";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // mSwanApiContext is dereferenced here. With a null context this throws, and the catch
            // block handles it, but only after the first gate has passed; an intercepted call
            // returns before reaching this line.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Delegates with the raw param; the NavigationBarApi instance may have been created by
            // any of the four sharing methods.
            ISwanApiResult result = swanApiModule.hideNavigationBarLoading(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release path: the exception propagates to the bridge with no result string.
                throw e;
            }
        }
    }

    /**
     * No-argument bridge that calls ToastApi.hideToast; the ToastApi instance is the one showToast
     * also uses.
     */
    @JavascriptInterface
    public String hideToast() {
        String swanApi = "Interaction.hideToast";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            ToastApi swanApiModule;
            // Key shared only with showToast. A toast shown through showToast and hidden here go
            // through the same cached ToastApi object.
            if (mApis.containsKey("1159492510") &&
                    mApis.get("1159492510") instanceof ToastApi) {
                swanApiModule = (ToastApi) mApis.get("1159492510");
            } else {
                swanApiModule = new ToastApi(mSwanApiContext);
                mApis.put("1159492510", swanApiModule);
            }
            String methodName = "swanAPI/hideToast";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            // An intercepted hideToast returns the safety result as JSON and leaves the cache
            // entry in place, because the module was already stored above.
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Called with no arguments, matching the bridge signature.
            ISwanApiResult result = swanApiModule.hideToast();
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only: the Runnable holds the throwable t, which the main thread throws
                // later.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Forwards param to PickerApi.openMultiPicker, through the same interception steps as every
     * other method.
     */
    @JavascriptInterface
    public String openMultiPicker(String param) {
        String swanApi = "Interaction.openMultiPicker";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            PickerApi swanApiModule;
            // PickerApi slot shared with openPicker, showDatePickerView and updateMultiPicker. For
            // example, if openMultiPicker runs first it creates and stores the PickerApi; a later
            // updateMultiPicker finds it under "-108978463" and calls the same object.
            if (mApis.containsKey("-108978463") &&
                    mApis.get("-108978463") instanceof PickerApi) {
                swanApiModule = (PickerApi) mApis.get("-108978463");
            } else {
                swanApiModule = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", swanApiModule);
            }
            String methodName = "swanAPI/openMultiPicker";
            // The method name checked is "swanAPI/openMultiPicker", so interception can differ
            // from openPicker even though both use one module.
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Result handling matches the other methods: null becomes "", anything else its JSON
            // string.
            ISwanApiResult result = swanApiModule.openMultiPicker(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                // Debug fallback return after scheduling the main-thread rethrow.
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Bridge for the single-column picker; shares its PickerApi with the multi-picker and date
     * picker methods.
     */
    @JavascriptInterface
    public String openPicker(String param) {
        String swanApi = "Interaction.openPicker";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            PickerApi swanApiModule;
            // Reuses a PickerApi created by any of the four picker methods; only the first picker
            // call of any kind builds one.
            if (mApis.containsKey("-108978463") &&
                    mApis.get("-108978463") instanceof PickerApi) {
                swanApiModule = (PickerApi) mApis.get("-108978463");
            } else {
                swanApiModule = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", swanApiModule);
            }
            String methodName = "swanAPI/openPicker";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Rejected containers get the same code 1001 result as every other method, with no
            // picker shown and no module call.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Delegates the unparsed param to PickerApi.openPicker.
            ISwanApiResult result = swanApiModule.openPicker(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only deferred rethrow; the caller has already received "" by the time the
                // main thread throws.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Bridge for opening the tab bar; pairs with closeTabBar and uses the same cached TabBarApi.
     */
    @JavascriptInterface
    public String openTabBar(String param) {
        String swanApi = "Interaction.openTabBar";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            TabBarApi swanApiModule;
            // A value under this key that is not a TabBarApi is replaced, not cast, so a wrong
            // entry cannot cause a ClassCastException here.
            if (mApis.containsKey("-1871435471") &&
                    mApis.get("-1871435471") instanceof TabBarApi) {
                swanApiModule = (TabBarApi) mApis.get("-1871435471");
            } else {
                swanApiModule = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", swanApiModule);
            }
            String methodName = "swanAPI/openTabBar";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Runs after SwanApiSafeUtils, so a call the safety check intercepts never reaches
            // MasterIsolationHelper.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Module call with the raw param.
            ISwanApiResult result = swanApiModule.openTabBar(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release rethrow keeps the original exception type for the caller.
                throw e;
            }
        }
    }

    /**
     * Bridge for pageScrollTo, the only method backed by PageScrollToApi.
     */
    @JavascriptInterface
    public String pageScrollTo(String param) {
        String swanApi = "Interaction.pageScrollTo";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            PageScrollToApi swanApiModule;
            // No other method here uses this key, so the PageScrollToApi is created on the first
            // pageScrollTo call and reused only by later ones.
            if (mApis.containsKey("-1750613704") &&
                    mApis.get("-1750613704") instanceof PageScrollToApi) {
                swanApiModule = (PageScrollToApi) mApis.get("-1750613704");
            } else {
                swanApiModule = new PageScrollToApi(mSwanApiContext);
                mApis.put("-1750613704", swanApiModule);
            }
            String methodName = "swanAPI/pageScrollTo";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Isolation check against the current JS container, looked up again on every call
            // rather than cached.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Forwards param to PageScrollToApi.pageScrollTo.
            ISwanApiResult result = swanApiModule.pageScrollTo(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only: the log line above carries the stack trace; the posted Runnable then
                // throws on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Forwards param to NavigationBarApi.setNavigationBarColor through the shared navigation bar
     * module.
     */
    @JavascriptInterface
    public String setNavigationBarColor(String param) {
        String swanApi = "Interaction.setNavigationBarColor";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            NavigationBarApi swanApiModule;
            // Shares the NavigationBarApi with the title and loading-indicator methods.
            if (mApis.containsKey("-246386074") &&
                    mApis.get("-246386074") instanceof NavigationBarApi) {
                swanApiModule = (NavigationBarApi) mApis.get("-246386074");
            } else {
                swanApiModule = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", swanApiModule);
            }
            String methodName = "swanAPI/setNavigationBarColor";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Same fixed 1001 result as the other methods when isolation rejects the call.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Module call reached only after both gates pass.
            ISwanApiResult result = swanApiModule.setNavigationBarColor(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release rethrow with no logging.
                throw e;
            }
        }
    }

    /**
     * Forwards param to NavigationBarApi.setNavigationBarTitle; the color and title setters act on
     * one shared module instance.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(String param) {
        String swanApi = "Interaction.setNavigationBarTitle";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            NavigationBarApi swanApiModule;
            // Reads the slot written by whichever of the four navigation bar methods ran first.
            if (mApis.containsKey("-246386074") &&
                    mApis.get("-246386074") instanceof NavigationBarApi) {
                swanApiModule = (NavigationBarApi) mApis.get("-246386074");
            } else {
                swanApiModule = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", swanApiModule);
            }
            String methodName = "swanAPI/setNavigationBarTitle";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // mSwanApiContext.getJSContainer() is evaluated fresh here, so a container change
            // between calls is seen by the next call.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Raw param passed to the title setter.
            ISwanApiResult result = swanApiModule.setNavigationBarTitle(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only deferred rethrow on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Forwards param to TabBarApi.setTabBarItem, the fourth method on the shared TabBarApi.
     */
    @JavascriptInterface
    public String setTabBarItem(String param) {
        String swanApi = "Interaction.setTabBarItem";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            TabBarApi swanApiModule;
            // Same key as the other three tab bar methods; only one TabBarApi exists per instance
            // of this class unless the slot is overwritten.
            if (mApis.containsKey("-1871435471") &&
                    mApis.get("-1871435471") instanceof TabBarApi) {
                swanApiModule = (TabBarApi) mApis.get("-1871435471");
            } else {
                swanApiModule = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", swanApiModule);
            }
            String methodName = "swanAPI/setTabBarItem";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Isolation check keyed by "Interaction.setTabBarItem".
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Delegates with the param unchanged.
            ISwanApiResult result = swanApiModule.setTabBarItem(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release path rethrow.
                throw e;
            }
        }
    }

    /**
     * Bridge for the date picker view, backed by the same PickerApi as the other picker methods.
     */
    @JavascriptInterface
    public String showDatePickerView(String param) {
        String swanApi = "Interaction.showDatePickerView";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            PickerApi swanApiModule;
            // Reuses the PickerApi from openPicker, openMultiPicker or updateMultiPicker when one
            // is already cached.
            if (mApis.containsKey("-108978463") &&
                    mApis.get("-108978463") instanceof PickerApi) {
                swanApiModule = (PickerApi) mApis.get("-108978463");
            } else {
                swanApiModule = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", swanApiModule);
            }
            String methodName = "swanAPI/showDatePickerView";
            // Safety check uses "swanAPI/showDatePickerView"; an intercepted call returns
            // pair.second as JSON.
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Forwards param to PickerApi.showDatePickerView.
            ISwanApiResult result = swanApiModule.showDatePickerView(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only: schedules the rethrow, then returns "" below.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Bridge for the half-screen web view, the only method backed by WebPopWindowApi.
     */
    @JavascriptInterface
    public String showHalfScreenWebview(String param) {
        String swanApi = "Interaction.showHalfScreenWebview";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            WebPopWindowApi swanApiModule;
            // Sole user of this key, so the WebPopWindowApi is built on the first
            // showHalfScreenWebview call.
            if (mApis.containsKey("1172469410") &&
                    mApis.get("1172469410") instanceof WebPopWindowApi) {
                swanApiModule = (WebPopWindowApi) mApis.get("1172469410");
            } else {
                swanApiModule = new WebPopWindowApi(mSwanApiContext);
                mApis.put("1172469410", swanApiModule);
            }
            String methodName = "swanAPI/showHalfScreenWebview";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // A container rejected for "Interaction.showHalfScreenWebview" gets the 1001 result
            // and no web view is requested.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Forwards param to WebPopWindowApi.showHalfScreenWebview.
            ISwanApiResult result = swanApiModule.showHalfScreenWebview(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release rethrow.
                throw e;
            }
        }
    }

    /**
     * Forwards param to LoadingViewApi.showLoading. Unlike hideLoading, which takes nothing, this
     * method takes a param.
     */
    @JavascriptInterface
    public String showLoading(String param) {
        String swanApi = "Interaction.showLoading";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            LoadingViewApi swanApiModule;
            // Shares the LoadingViewApi with hideLoading, so show and hide act on one module
            // object.
            if (mApis.containsKey("5236036") &&
                    mApis.get("5236036") instanceof LoadingViewApi) {
                swanApiModule = (LoadingViewApi) mApis.get("5236036");
            } else {
                swanApiModule = new LoadingViewApi(mSwanApiContext);
                mApis.put("5236036", swanApiModule);
            }
            String methodName = "swanAPI/showLoading";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Isolation check; reached only when SwanApiSafeUtils did not intercept.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Module call with the raw param.
            ISwanApiResult result = swanApiModule.showLoading(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only deferred rethrow.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Bridge for the modal dialog, the only method backed by ModalApi.
     */
    @JavascriptInterface
    public String showModal(String param) {
        String swanApi = "Interaction.showModal";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            ModalApi swanApiModule;
            // Built on the first showModal call and reused afterwards; no other method touches
            // this key.
            if (mApis.containsKey("1913747800") &&
                    mApis.get("1913747800") instanceof ModalApi) {
                swanApiModule = (ModalApi) mApis.get("1913747800");
            } else {
                swanApiModule = new ModalApi(mSwanApiContext);
                mApis.put("1913747800", swanApiModule);
            }
            String methodName = "swanAPI/showModal";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Rejected containers get the fixed 1001 result and no modal is requested.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Forwards param to ModalApi.showModal; a null result reaches JavaScript as "".
            ISwanApiResult result = swanApiModule.showModal(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release rethrow to the bridge caller.
                throw e;
            }
        }
    }

    /**
     * Forwards param to NavigationBarApi.showNavigationBarLoading, the counterpart of
     * hideNavigationBarLoading on the same module instance.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(String param) {
        String swanApi = "Interaction.showNavigationBarLoading";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            NavigationBarApi swanApiModule;
            // Same NavigationBarApi slot as the color, title and hide-loading methods.
            if (mApis.containsKey("-246386074") &&
                    mApis.get("-246386074") instanceof NavigationBarApi) {
                swanApiModule = (NavigationBarApi) mApis.get("-246386074");
            } else {
                swanApiModule = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", swanApiModule);
            }
            String methodName = "swanAPI/showNavigationBarLoading";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Isolation keyed by "Interaction.showNavigationBarLoading".
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Module call with the unparsed param.
            ISwanApiResult result = swanApiModule.showNavigationBarLoading(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only deferred rethrow.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Forwards param to ToastApi.showToast. Unlike hideToast, which takes nothing, this method
     * takes a param.
     */
    @JavascriptInterface
    public String showToast(String param) {
        String swanApi = "Interaction.showToast";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            ToastApi swanApiModule;
            // Shares the ToastApi with hideToast.
            if (mApis.containsKey("1159492510") &&
                    mApis.get("1159492510") instanceof ToastApi) {
                swanApiModule = (ToastApi) mApis.get("1159492510");
            } else {
                swanApiModule = new ToastApi(mSwanApiContext);
                mApis.put("1159492510", swanApiModule);
            }
            String methodName = "swanAPI/showToast";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Same 1001 rejection as the other methods.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Delegates with the raw param.
            ISwanApiResult result = swanApiModule.showToast(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release rethrow.
                throw e;
            }
        }
    }

    /**
     * Bridge for stopping pull-down refresh, the only method backed by PullDownRefreshApi.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(String param) {
        String swanApi = "Interaction.stopPullDownRefresh";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            PullDownRefreshApi swanApiModule;
            // Sole user of this key, so the module is created on the first stopPullDownRefresh
            // call.
            if (mApis.containsKey("1165118609") &&
                    mApis.get("1165118609") instanceof PullDownRefreshApi) {
                swanApiModule = (PullDownRefreshApi) mApis.get("1165118609");
            } else {
                swanApiModule = new PullDownRefreshApi(mSwanApiContext);
                mApis.put("1165118609", swanApiModule);
            }
            String methodName = "swanAPI/stopPullDownRefresh";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Isolation check keyed by "Interaction.stopPullDownRefresh".
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Forwards param to PullDownRefreshApi.stopPullDownRefresh.
            ISwanApiResult result = swanApiModule.stopPullDownRefresh(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                // Release rethrow.
                throw e;
            }
        }
    }

    /**
     * Forwards param to PickerApi.updateMultiPicker, on the same PickerApi that openMultiPicker
     * uses.
     */
    @JavascriptInterface
    public String updateMultiPicker(String param) {
        String swanApi = "Interaction.updateMultiPicker";
        try {
            if (DEBUG) {
                Log.d(TAG, "====================" + swanApi + "[type:V8, v8 binding:false]" + "====================");
            }
            PickerApi swanApiModule;
            // When openMultiPicker ran earlier, this reads its PickerApi from the cache. If no
            // picker method has run yet, a fresh PickerApi is created here, without any picker
            // having been opened through this object.
            if (mApis.containsKey("-108978463") &&
                    mApis.get("-108978463") instanceof PickerApi) {
                swanApiModule = (PickerApi) mApis.get("-108978463");
            } else {
                swanApiModule = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", swanApiModule);
            }
            String methodName = "swanAPI/updateMultiPicker";
            Pair<Boolean, ISwanApiResult> pair =
                    SwanApiSafeUtils.shouldInterceptApi(swanApiModule, methodName);
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Isolation check keyed by "Interaction.updateMultiPicker".
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), swanApi)) {
                final ISwanApiResult result = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result.toJsonString();
            }
            // Module call with the raw param.
            ISwanApiResult result = swanApiModule.updateMultiPicker(param);
            String apiResult = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] result]]" + apiResult);
            }
            return apiResult;
        } catch (Throwable e) {
            if (DEBUG) {
                final Throwable t = e;
                Log.e(TAG, "====================[[" + swanApi + "[type:V8, v8 binding:false] with exception]]", t);
                // Debug-only: the main thread throws later, and the bridge caller gets "" now.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrowUnchecked(t);
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }

    /**
     * Only stores the context; mApis starts empty and modules are built lazily, each capturing
     * this context when first created. A null context is accepted here but makes any call that
     * passes the safety check throw at the isolation step.
     */
    public SwanApi$$InteractionV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }
}
