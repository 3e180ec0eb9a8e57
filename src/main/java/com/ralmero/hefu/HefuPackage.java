/*
 * Supplies React Native with the app's native modules and no view managers. Each module is a new
 * instance bound to the given React context. Every call builds a fresh list, so each caller gets
 * its own instances.
 */
package com.ralmero.hefu;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralmero.hefu.audiorecord.MediaRecord;
import com.ralmero.hefu.audiorecord.ReadVideo;
import com.ralmero.hefu.recog.RecogModule;
import com.ralmero.hefu.toast.ToastM;
import com.ralmero.hefu.vibrate.VibrateModule;
import com.ralmero.hefu.wakeup.MyWakeup;
import com.ralmero.hefu.wxapi.LaunchMini;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates the app's native modules for React Native; the app has no native views.
 */
public class HefuPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Modules are created in list order, and MainApplication logs their names in the same
        // order.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ToastM(reactContext));
        modules.add(new VibrateModule(reactContext));
        modules.add(new MediaRecord(reactContext));
        modules.add(new ReadVideo(reactContext));
        modules.add(new RecogModule(reactContext));
        modules.add(new MyWakeup(reactContext));
        modules.add(new LaunchMini(reactContext));
        modules.add(new SwanAppLaunchModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An immutable empty list, so the caller cannot add view managers to it.
        return Collections.emptyList();
    }
}
