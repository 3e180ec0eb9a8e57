/*
 * Tests opening a mini-program from the app, the kernel download and the storage bridge, called
 * through reflection as JS calls it. open() keeps the activity controller in a field so a test can
 * later destroy the container. Storage is checked for both engines' modules. The checks cover
 * per-program versus global keys, async answers evaluated in the page, error status codes,
 * refusals from a preload container, and calls after the program is gone.
 */
package com.baidu.swan.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.swan.apps.api.SwanApi$$StorageV8Module;
import com.baidu.swan.apps.api.SwanApi$$StorageWebviewModule;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.container.SwanAppActivity;
import com.baidu.swan.apps.container.SwanAppJsContainer;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.facade.launcher.SwanAppLaunchHelper;
import com.baidu.swan.facade.requred.webview.SailorSoDownloadConfig;
import com.baidu.swan.facade.requred.webview.adapter.DefaultSailorSoDownloadAdapter;
import com.ralmero.hefu.MainApplication;
import com.ralmero.hefu.SwanAppLaunchModule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Opening a mini-program from the app, the kernel download, and storage called as JS calls it. */
@RunWith(RobolectricTestRunner.class)
public class SwanAppTest {
    private MainApplication app;
    private SwanAppLaunchModule launcher;
    /**
     * Set by open(); the refusal test destroys it to end the running program.
     */
    private ActivityController<SwanAppActivity> controller;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        launcher = JsBridge.launcher();
    }

    /** Opens the mini-program "demo" as the app does and returns its container. */
    private SwanAppActivity open() {
        controller = JsBridge.open("demo/pages/index.html");
        return controller.get();
    }

    private static WebView page(SwanAppActivity container) {
        return container.getWebView();
    }

    @Test
    public void openAppStartsTheContainerOnTheProgramsPage() {
        SwanAppActivity container = open();
        assertEquals("demo", SwanApp.get().getAppKey());
        WebView page = page(container);
        File index = new File(app.getFilesDir(), "swan/demo/pages/index.html");
        // The page loads from files/swan/<appKey>/<page> in the app's files directory.
        assertEquals("file://" + index.getPath(), shadowOf(page).getLastLoadedUrl());

        // Neither URL launches anything, and no activity is started.
        assertFalse(SwanAppLaunchHelper.launch("hefuapp://swan/"));
        assertFalse(SwanAppLaunchHelper.launch("https://swan/demo"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void silentKernelDownloadRunsWhenTheAppsAdapterAsks() {
        launcher.download();
        // The first download writes exactly one log under KernelSoDownloader.
        assertEquals(1, ShadowLog.getLogsForTag("KernelSoDownloader").size());
        SailorSoDownloadConfig.setAdapter(new DefaultSailorSoDownloadAdapter());
        // With the default adapter installed, a second download adds no log line.
        launcher.download();
        assertEquals(1, ShadowLog.getLogsForTag("KernelSoDownloader").size());
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void storageKeepsEachProgramsAndTheSharedValuesApart() throws Exception {
        SwanAppActivity container = open();
        // Both engines' storage modules must behave identically, so the same checks loop over
        // each.
        for (Object engine : new Object[] {new SwanApi$$StorageV8Module(container), new SwanApi$$StorageWebviewModule(container)}) {
            StorageCalls storage = new StorageCalls(engine);
            assertEquals(0, json(storage.call("setStorageSync", "{\"key\":\"a\",\"data\":{\"n\":1}}")).getInt("status"));
            storage.call("setGlobalStorageSync", "{\"key\":\"g\",\"data\":[true]}");
            assertEquals(1, json(storage.call("getStorageSync", "{\"key\":\"a\"}")).getJSONObject("data").getJSONObject("data").getInt("n"));
            // Program and global stores are separate: "a" is missing globally, and a missing key
            // reads as an empty string.
            assertEquals("", json(storage.call("getGlobalStorageSync", "{\"key\":\"a\"}")).getJSONObject("data").getString("data"));
            // Each info call lists only its own store's keys: "a" for the program and "g" for the
            // global store.
            assertEquals("[\"a\"]", json(storage.call("getStorageInfo")).getJSONObject("data").getJSONArray("keys").toString());
            assertEquals("[\"g\"]", json(storage.call("getGlobalStorageInfoSync")).getJSONObject("data").getJSONArray("keys").toString());

            storage.call("removeStorageSync", "{\"key\":\"a\"}");
            assertEquals("", json(storage.call("getStorageSync", "{\"key\":\"a\"}")).getJSONObject("data").getString("data"));
            storage.call("clearGlobalStorageSync");
            assertEquals(0, json(storage.call("getGlobalStorageInfo")).getJSONObject("data").getJSONArray("keys").length());
        }
    }

    @Test
    public void asyncStorageAnswersReachTheCallbackInThePage() throws Exception {
        SwanAppActivity container = open();
        StorageCalls storage = new StorageCalls(new SwanApi$$StorageWebviewModule(container));
        // Async calls answer status 0 at once; the result reaches the page later through the named
        // callback.
        assertEquals(0, json(storage.call("setStorage", "{\"key\":\"k\",\"data\":\"v\",\"cb\":\"onSet\"}")).getInt("status"));
        assertEquals(0, json(storage.call("getStorage", "{\"key\":\"k\",\"cb\":\"onGet\"}")).getInt("status"));
        // Idling runs the queued callbacks, so the last evaluated script is onGet's.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = page(container);
        assertEquals("onGet({\"status\":0,\"message\":\"ok\",\"data\":{\"data\":\"v\"}})", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void theProgramBackInFrontAnswersAgainAfterTheOneOverItCloses() throws Exception {
        ActivityController<SwanAppActivity> gamma = JsBridge.open("gamma/index.html");
        Object storage = shadowOf(page(gamma.get())).getJavascriptInterface("_naStorage");
        JsBridge.call(storage, "setStorageSync", "{\"key\":\"score\",\"data\":1}");
        // Gamma is stopped and delta opened over it; gamma then comes back to the front before
        // delta is destroyed. Gamma's storage must still answer afterwards.
        gamma.pause().stop();
        ActivityController<SwanAppActivity> delta = JsBridge.open("delta/index.html");
        delta.pause();
        gamma.restart().start().resume();
        delta.stop().destroy();
        assertEquals(1, json(JsBridge.call(storage, "getStorageSync", "{\"key\":\"score\"}")).getJSONObject("data").getInt("data"));
    }

    @Test
    public void storageRefusesBadArgumentsPreloadContainersAndCallsWithoutAProgram() throws Exception {
        SwanAppActivity container = open();
        StorageCalls storage = new StorageCalls(new SwanApi$$StorageV8Module(container));
        // Status 201 for unparseable JSON, and 202 when the key is missing.
        assertEquals(201, json(storage.call("setStorageSync", "{key")).getInt("status"));
        assertEquals(202, json(storage.call("setStorageSync", "{\"data\":1}")).getInt("status"));

        // A container built with true as its second argument, the preload case in this test, makes
        // calls answer 1001.
        SwanAppJsContainer preload = new SwanAppJsContainer(new WebView(app), true);
        ISwanApiContext preloadContext = new ISwanApiContext() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public SwanAppJsContainer getJSContainer() {
                return preload;
            }
        };
        StorageCalls refused = new StorageCalls(new SwanApi$$StorageV8Module(preloadContext));
        assertEquals(1001, json(refused.call("setStorageSync", "{\"key\":\"a\",\"data\":1}")).getInt("status"));
        // The refused write never reached the running program's store.
        assertEquals("", json(storage.call("getStorageSync", "{\"key\":\"a\"}")).getJSONObject("data").getString("data"));

        controller.destroy();
        // Destroying the only container leaves no current program, so every module's calls answer
        // 1002.
        assertNull(SwanApp.get());
        assertEquals(1002, json(refused.call("setStorageSync", "{\"key\":\"a\",\"data\":1}")).getInt("status"));
        assertEquals(1002, json(storage.call("clearStorageSync")).getInt("status"));
    }

    /** Calls a storage module's bridge methods by name, as JS does. */
    private static class StorageCalls {
        /**
         * The target of every reflective call; it is any storage module instance.
         */
        private final Object module;

        StorageCalls(Object module) {
            this.module = module;
        }

        String call(String method, String... args) throws Exception {
            return JsBridge.call(module, method, args);
        }
    }
}
