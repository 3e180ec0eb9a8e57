/*
 * Exposes interaction calls from a WebView's JavaScript as String-returning bridge methods: tab
 * bar, navigation bar, loading view, toast, modal, pickers, page scrolling, pull-down refresh and
 * a half-screen web window. Each method fetches a handler object from the shared mApis map,
 * building and storing it on first use, so methods with the same key reuse one handler made with
 * the same ISwanApiContext. A call then passes two gates in order,
 * SwanApiSafeUtils.shouldInterceptApi and MasterIsolationHelper.intercept, and either can end it
 * early with a JSON result. Otherwise the handler runs, and its result becomes a JSON string, or
 * "" when it is null. A Throwable is logged and rethrown: on the main thread when DEBUG is set,
 * and straight to the caller otherwise.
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
 * Keeps one handler per map key for as long as this object lives. No method here removes an entry,
 * so a handler built once serves every later call made through the same instance.
 */
public class SwanApi$$InteractionWebviewModule {
    private static final String TAG;
    /**
     * Read from SwanBaseApi.DEBUG once, during class initialization. It controls both the log
     * output and, in each catch block, whether the throwable is posted to the main thread or
     * rethrown directly.
     */
    private static final boolean DEBUG;
    /**
     * Cache of handler objects under fixed string keys. Several bridge methods share a key and
     * therefore a handler; for example, openPicker, openMultiPicker, updateMultiPicker and
     * showDatePickerView all use one PickerApi. A concurrent map fits here because WebView calls
     * JavascriptInterface methods on its own background thread, not on the main thread.
     */
    private ConcurrentHashMap<String, Object> mApis;
    /**
     * Passed to the constructor of every handler built here, and asked for its JS container before
     * each dispatch in the second gate. It is set once in the constructor and never reassigned.
     */
    private ISwanApiContext mSwanApiContext;

    static {
        // DEBUG and TAG are assigned here rather than inline, so both are fixed by the time any
        // instance exists.
        DEBUG = SwanBaseApi.DEBUG;
        TAG = "Api-Base";
    }

    {
        // The instance initializer runs before the constructor body, so mApis is ready before any
        // bridge call can reach it.
        mApis = new ConcurrentHashMap<>();
    }

    /**
     * The context is stored as given, with no check. If it is null, every call fails at the latest
     * at the getJSContainer step, which the catch block then logs and rethrows.
     */
    public SwanApi$$InteractionWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Rethrows the given throwable unchanged, without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
        // T is erased, so this cast is never checked at run time and cannot fail. At the call site
        // T is inferred as an unchecked type, which lets Runnable.run, a method that declares no
        // exceptions, still pass on a checked Throwable unchanged.
        throw (T) thrown;
    }


    /**
     * Uses the TabBarApi stored under the same key as closeTabBarRedDot, openTabBar and
     * setTabBarItem, so all four act on one shared TabBarApi. The data string goes to
     * TabBarApi.closeTabBar untouched; this layer does not parse it.
     */
    @JavascriptInterface
    public String closeTabBar(final String data) {
        // The whole body sits in a single try, so a Throwable from the map lookup, either gate or
        // the handler itself reaches the same catch block.
        try {
            // When DEBUG is false, the banner string is neither built nor logged.
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.closeTabBar[type:Webview, v8 binding:false]====================");
            }
            TabBarApi api;
            Object object = mApis.get("-1871435471");
            // The instanceof test also rejects a value of any other type under this key. In that
            // case a fresh TabBarApi is built and overwrites the stored value.
            if (object != null && object instanceof TabBarApi) {
            api = (TabBarApi) object;
            } else {
                api = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", api);
            }
            // First gate. It is asked with the "swanAPI/" form of the name, and when pair.first is
            // true its prepared result is returned at once, so neither the isolation check nor the
            // handler runs.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/closeTabBar");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Second gate. It gets the context's JS container and the "Interaction." form of the
            // name; a true answer ends the call with code 1001 and a fixed message instead of
            // running the handler.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.closeTabBar")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            ISwanApiResult iSwanApiResult = api.closeTabBar(data);
            // A null handler result is turned into "", so JavaScript receives an empty string
            // rather than a null return.
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.closeTabBar[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.closeTabBar[type:Webview, v8 binding:false] with exception]]", t);
                // When DEBUG is set, this method returns "" to JavaScript first, and the posted
                // Runnable later rethrows t on the main thread. With no other handler installed,
                // an uncaught throwable there ends the app, which makes the failure hard to miss.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                // Without DEBUG, t goes straight back up the bridge thread. The method can declare
                // no exceptions because, under Java's precise rethrow, t can only be what the try
                // body was able to throw.
                throw t;
            }

        }

    }
    /**
     * Shares the TabBarApi with the other tab-bar methods, and whichever runs first creates it.
     * For example, a first call to closeTabBarRedDot builds it and stores it, and a later
     * openTabBar finds it and reuses it without building another.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.closeTabBarRedDot[type:Webview, v8 binding:false]====================");
            }
            TabBarApi api;
            // The same key as in closeTabBar. Changing it in only one of the four tab-bar methods
            // would split them across two TabBarApi objects.
            Object object = mApis.get("-1871435471");
            if (object != null && object instanceof TabBarApi) {
            api = (TabBarApi) object;
            } else {
                api = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", api);
            }
            // Each bridge method asks this gate with its own name, so the gate can decide per
            // method even where several methods share one handler.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/closeTabBarRedDot");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.closeTabBarRedDot")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // Only after both gates have declined does the handler see the data.
            ISwanApiResult iSwanApiResult = api.closeTabBarRedDot(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.closeTabBarRedDot[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.closeTabBarRedDot[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                // This is the same empty string a null handler result yields, so from the value
                // alone JavaScript cannot tell a debug failure from a null result.
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Unlike most methods here it takes no argument, and it calls LoadingViewApi.hideLoading with
     * nothing. It shares its LoadingViewApi with showLoading through a common key.
     */
    @JavascriptInterface
    public String hideLoading() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.hideLoading[type:Webview, v8 binding:false]====================");
            }
            LoadingViewApi api;
            // The key is matched only by this method and showLoading; no other method here stores
            // or reads it.
            Object object = mApis.get("5236036");
            if (object != null && object instanceof LoadingViewApi) {
            api = (LoadingViewApi) object;
            } else {
                api = new LoadingViewApi(mSwanApiContext);
                mApis.put("5236036", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hideLoading");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Even with no data to check, the call still passes both gates before the loading view
            // is touched.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideLoading")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // Calls the no-argument form, so nothing from JavaScript reaches the handler.
            ISwanApiResult iSwanApiResult = api.hideLoading();
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.hideLoading[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.hideLoading[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * The first of four navigation-bar methods that share a key; the others are
     * setNavigationBarColor, setNavigationBarTitle and showNavigationBarLoading. All of them reuse
     * one NavigationBarApi.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.hideNavigationBarLoading[type:Webview, v8 binding:false]====================");
            }
            NavigationBarApi api;
            // The get and the later put are separate map calls. The map keeps each single call
            // consistent, but it does not lock the pair together.
            Object object = mApis.get("-246386074");
            if (object != null && object instanceof NavigationBarApi) {
            api = (NavigationBarApi) object;
            } else {
                api = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hideNavigationBarLoading");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideNavigationBarLoading")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // The data string is passed on unchanged, and any parsing or validation happens in
            // NavigationBarApi.
            ISwanApiResult iSwanApiResult = api.hideNavigationBarLoading(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.hideNavigationBarLoading[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.hideNavigationBarLoading[type:Webview, v8 binding:false] with exception]]", t);
                // A new Handler is made for each failure; it needs nothing beyond the main Looper
                // to post the rethrow.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Takes no argument and shares its ToastApi with showToast, so a toast shown by one call can
     * be hidden through the same handler object by another.
     */
    @JavascriptInterface
    public String hideToast() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.hideToast[type:Webview, v8 binding:false]====================");
            }
            ToastApi api;
            // The same key as showToast; keeping the two in step is what lets them share state
            // through the handler.
            Object object = mApis.get("1159492510");
            if (object != null && object instanceof ToastApi) {
            api = (ToastApi) object;
            } else {
                api = new ToastApi(mSwanApiContext);
                mApis.put("1159492510", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hideToast");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideToast")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // The no-argument call, matching the parameterless signature of this bridge method.
            ISwanApiResult iSwanApiResult = api.hideToast();
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.hideToast[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.hideToast[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * One of four picker entry points, together with openPicker, showDatePickerView and
     * updateMultiPicker, that share one PickerApi through a single key.
     */
    @JavascriptInterface
    public String openMultiPicker(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.openMultiPicker[type:Webview, v8 binding:false]====================");
            }
            PickerApi api;
            Object object = mApis.get("-108978463");
            if (object != null && object instanceof PickerApi) {
            api = (PickerApi) object;
            } else {
                api = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", api);
            }
            // The gate name must match this method's own name; the "swanAPI/" prefix followed by
            // the method name is the pattern used by every method here.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openMultiPicker");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openMultiPicker")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // The JSON string from PickerApi is returned as is; no field is added or removed at
            // this layer.
            ISwanApiResult iSwanApiResult = api.openMultiPicker(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.openMultiPicker[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.openMultiPicker[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Uses the same PickerApi as openMultiPicker, so any state the handler keeps between calls is
     * shared by the picker methods on this bridge instance.
     */
    @JavascriptInterface
    public String openPicker(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.openPicker[type:Webview, v8 binding:false]====================");
            }
            PickerApi api;
            Object object = mApis.get("-108978463");
            if (object != null && object instanceof PickerApi) {
            api = (PickerApi) object;
            } else {
                api = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openPicker");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // The second gate uses the "Interaction." prefix rather than "swanAPI/"; the two gates
            // are given different forms of the same method name.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openPicker")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            ISwanApiResult iSwanApiResult = api.openPicker(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.openPicker[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.openPicker[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                // The original throwable, with its stack, is rethrown and not wrapped in anything
                // else.
                throw t;
            }

        }

    }
    /**
     * Completes the set of tab-bar methods. The first of closeTabBar, closeTabBarRedDot,
     * openTabBar or setTabBarItem to run creates the TabBarApi, and the rest reuse it.
     */
    @JavascriptInterface
    public String openTabBar(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.openTabBar[type:Webview, v8 binding:false]====================");
            }
            TabBarApi api;
            Object object = mApis.get("-1871435471");
            if (object != null && object instanceof TabBarApi) {
            api = (TabBarApi) object;
            } else {
                api = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openTabBar");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Code 1001 with this message is the only result this layer builds itself; every other
            // result comes from the first gate or the handler.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openTabBar")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            ISwanApiResult iSwanApiResult = api.openTabBar(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.openTabBar[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.openTabBar[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * The only method that uses the PageScrollToApi key, so its handler is never shared with
     * another bridge method.
     */
    @JavascriptInterface
    public String pageScrollTo(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.pageScrollTo[type:Webview, v8 binding:false]====================");
            }
            PageScrollToApi api;
            // A PageScrollToApi is built on the first pageScrollTo call and reused on later ones.
            Object object = mApis.get("-1750613704");
            if (object != null && object instanceof PageScrollToApi) {
            api = (PageScrollToApi) object;
            } else {
                api = new PageScrollToApi(mSwanApiContext);
                mApis.put("-1750613704", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/pageScrollTo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.pageScrollTo")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // The scroll request in data goes to the handler unchanged once both gates have
            // declined.
            ISwanApiResult iSwanApiResult = api.pageScrollTo(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.pageScrollTo[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.pageScrollTo[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Shares NavigationBarApi with the other navigation-bar methods. If setNavigationBarColor runs
     * first, it builds the handler that setNavigationBarTitle later reuses.
     */
    @JavascriptInterface
    public String setNavigationBarColor(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.setNavigationBarColor[type:Webview, v8 binding:false]====================");
            }
            NavigationBarApi api;
            Object object = mApis.get("-246386074");
            if (object != null && object instanceof NavigationBarApi) {
            api = (NavigationBarApi) object;
            } else {
                api = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setNavigationBarColor");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // A true answer from the isolation check stops the handler from running; the message
            // refers to preload/prefetch.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setNavigationBarColor")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            ISwanApiResult iSwanApiResult = api.setNavigationBarColor(data);
            // If the handler returns a non-null result, its toJsonString output is passed through
            // exactly.
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.setNavigationBarColor[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.setNavigationBarColor[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Reuses the NavigationBarApi under the shared key, so the title and color calls reach the
     * same object.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.setNavigationBarTitle[type:Webview, v8 binding:false]====================");
            }
            NavigationBarApi api;
            Object object = mApis.get("-246386074");
            if (object != null && object instanceof NavigationBarApi) {
            api = (NavigationBarApi) object;
            } else {
                api = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setNavigationBarTitle");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Skipping this check would let the handler run even where MasterIsolationHelper asks
            // for the call to be blocked.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setNavigationBarTitle")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            ISwanApiResult iSwanApiResult = api.setNavigationBarTitle(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.setNavigationBarTitle[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.setNavigationBarTitle[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * The last of the four tab-bar methods. Like the others, it builds TabBarApi only if no
     * TabBarApi is yet stored under the key.
     */
    @JavascriptInterface
    public String setTabBarItem(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.setTabBarItem[type:Webview, v8 binding:false]====================");
            }
            TabBarApi api;
            Object object = mApis.get("-1871435471");
            if (object != null && object instanceof TabBarApi) {
            api = (TabBarApi) object;
            } else {
                api = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setTabBarItem");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setTabBarItem")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // Item details come only from data; this layer adds nothing to them.
            ISwanApiResult iSwanApiResult = api.setTabBarItem(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.setTabBarItem[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.setTabBarItem[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Shares PickerApi with the other picker methods; nothing separate exists here for dates.
     */
    @JavascriptInterface
    public String showDatePickerView(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.showDatePickerView[type:Webview, v8 binding:false]====================");
            }
            PickerApi api;
            Object object = mApis.get("-108978463");
            if (object != null && object instanceof PickerApi) {
            api = (PickerApi) object;
            } else {
                api = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showDatePickerView");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // The early exit returns a result built here, so from the return value alone the
            // handler's date picker is never involved.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showDatePickerView")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            ISwanApiResult iSwanApiResult = api.showDatePickerView(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.showDatePickerView[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.showDatePickerView[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * The only method that uses the WebPopWindowApi key, so that handler serves only this bridge
     * method.
     */
    @JavascriptInterface
    public String showHalfScreenWebview(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.showHalfScreenWebview[type:Webview, v8 binding:false]====================");
            }
            WebPopWindowApi api;
            // On the first call nothing is stored under this key, so the else branch builds a
            // WebPopWindowApi and stores it.
            Object object = mApis.get("1172469410");
            if (object != null && object instanceof WebPopWindowApi) {
            api = (WebPopWindowApi) object;
            } else {
                api = new WebPopWindowApi(mSwanApiContext);
                mApis.put("1172469410", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showHalfScreenWebview");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showHalfScreenWebview")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // The data string goes to the pop-up handler unchanged.
            ISwanApiResult iSwanApiResult = api.showHalfScreenWebview(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.showHalfScreenWebview[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.showHalfScreenWebview[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Pairs with hideLoading through the shared LoadingViewApi key, so the show and hide calls
     * reach one handler object.
     */
    @JavascriptInterface
    public String showLoading(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.showLoading[type:Webview, v8 binding:false]====================");
            }
            LoadingViewApi api;
            Object object = mApis.get("5236036");
            if (object != null && object instanceof LoadingViewApi) {
            api = (LoadingViewApi) object;
            } else {
                api = new LoadingViewApi(mSwanApiContext);
                mApis.put("5236036", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showLoading");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Both gates run before anything is shown, so a blocked call leaves the loading view
            // as it was.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showLoading")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            ISwanApiResult iSwanApiResult = api.showLoading(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.showLoading[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.showLoading[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * The only method that uses the ModalApi key; one ModalApi serves every showModal call made
     * through this instance.
     */
    @JavascriptInterface
    public String showModal(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.showModal[type:Webview, v8 binding:false]====================");
            }
            ModalApi api;
            Object object = mApis.get("1913747800");
            if (object != null && object instanceof ModalApi) {
            api = (ModalApi) object;
            } else {
                api = new ModalApi(mSwanApiContext);
                mApis.put("1913747800", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showModal");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showModal")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // Whatever the handler returns goes back to JavaScript as its JSON string, or as ""
            // when the handler returns null.
            ISwanApiResult iSwanApiResult = api.showModal(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.showModal[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.showModal[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Reuses the NavigationBarApi shared with hideNavigationBarLoading, so the show and hide calls
     * reach the same handler.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.showNavigationBarLoading[type:Webview, v8 binding:false]====================");
            }
            NavigationBarApi api;
            Object object = mApis.get("-246386074");
            if (object != null && object instanceof NavigationBarApi) {
            api = (NavigationBarApi) object;
            } else {
                api = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showNavigationBarLoading");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // The same isolation rule applies here as in every other method, with this method's
            // own "Interaction." name.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showNavigationBarLoading")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            ISwanApiResult iSwanApiResult = api.showNavigationBarLoading(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.showNavigationBarLoading[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.showNavigationBarLoading[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * Uses the ToastApi shared with hideToast. Unlike hideToast, it passes the JavaScript data on
     * to the handler.
     */
    @JavascriptInterface
    public String showToast(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.showToast[type:Webview, v8 binding:false]====================");
            }
            ToastApi api;
            Object object = mApis.get("1159492510");
            if (object != null && object instanceof ToastApi) {
            api = (ToastApi) object;
            } else {
                api = new ToastApi(mSwanApiContext);
                mApis.put("1159492510", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showToast");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showToast")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // Toast text and options come only from data; this bridge method sets no defaults.
            ISwanApiResult iSwanApiResult = api.showToast(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.showToast[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.showToast[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * The only method that uses the PullDownRefreshApi key, so its handler is built on the first
     * stopPullDownRefresh call and kept afterwards.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.stopPullDownRefresh[type:Webview, v8 binding:false]====================");
            }
            PullDownRefreshApi api;
            Object object = mApis.get("1165118609");
            if (object != null && object instanceof PullDownRefreshApi) {
            api = (PullDownRefreshApi) object;
            } else {
                api = new PullDownRefreshApi(mSwanApiContext);
                mApis.put("1165118609", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopPullDownRefresh");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.stopPullDownRefresh")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // The handler is reached only after the same two gates that guard every other method
            // here.
            ISwanApiResult iSwanApiResult = api.stopPullDownRefresh(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.stopPullDownRefresh[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.stopPullDownRefresh[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                throw t;
            }

        }

    }
    /**
     * The last picker method. It reuses the PickerApi that openMultiPicker or any other picker
     * call stored, so it acts on the same handler object.
     */
    @JavascriptInterface
    public String updateMultiPicker(final String data) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Interaction.updateMultiPicker[type:Webview, v8 binding:false]====================");
            }
            PickerApi api;
            Object object = mApis.get("-108978463");
            if (object != null && object instanceof PickerApi) {
            api = (PickerApi) object;
            } else {
                api = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/updateMultiPicker");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.updateMultiPicker")) {
                String msg = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, msg).toJsonString();
            }
            // Update data goes to the shared PickerApi unchanged.
            ISwanApiResult iSwanApiResult = api.updateMultiPicker(data);
            String result = iSwanApiResult == null ? "" : iSwanApiResult.toJsonString();
            if (DEBUG) {
                Log.d(TAG, "====================[[Interaction.updateMultiPicker[type:Webview, v8 binding:false] result]]" + result);
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                Log.e(TAG, "====================[[Interaction.updateMultiPicker[type:Webview, v8 binding:false] with exception]]", t);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throwUnchecked(t);
                    }
                });
                return "";
            } else {
                // When DEBUG is false this is the only outcome of a failure: the throwable leaves
                // the method directly and nothing is returned to JavaScript.
                throw t;
            }

        }

    }
}
