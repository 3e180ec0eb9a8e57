/*
 * Sets up the process at start. It initialises the browser core and the mini-program runtime,
 * registers the kernel download adapter, and calls PushHelper.init and AppUtils.getPkgListNew. It
 * then builds the native module list once and keeps it, with its React context, for the getters.
 * The module names are written both to the Android log and to standard output.
 */
package com.ralmero.hefu;

import android.app.Application;
import android.util.Log;

import com.baidu.browser.core.BdCore;
import com.baidu.swan.apps.runtime.AppRuntime;
import com.baidu.swan.facade.requred.webview.SailorSoDownloadConfig;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ralmero.hefu.impl.so.SailorSoDownloadImpl;
import com.ralmero.hefu.push.PushHelper;
import com.ralmero.hefu.util.AppUtils;

import java.util.List;

public class MainApplication extends Application {
    private ReactApplicationContext reactContext;
    private List<NativeModule> modules;

    @Override
    public void onCreate() {
        super.onCreate();
        BdCore.getInstance().init(this);
        AppRuntime.init(this);
        SailorSoDownloadConfig.setAdapter(new SailorSoDownloadImpl());
        PushHelper.init(this);
        AppUtils.getPkgListNew(this);
        reactContext = new ReactApplicationContext(this);
        modules = new HefuPackage().createNativeModules(reactContext);
        StringBuilder names = new StringBuilder();
        for (NativeModule module : modules) {
            // The separator is skipped before the first name, so three modules A, B and C are
            // written as "A, B, C" with no leading comma.
            names.append(names.length() == 0 ? "" : ", ").append(module.getName());
        }
        Log.i("MainApplication", "native modules: " + names);
        System.out.println("native modules: " + names);
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    public List<NativeModule> getModules() {
        return modules;
    }
}
