/*
 * Lets tests act as both the app and a page's JS. It finds the app's SwanAppLaunch native module
 * and opens a mini-program through it. It builds the container activity from the intent that call
 * started. It then invokes bridge methods by name through reflection, passing String arguments
 * only.
 */
package com.baidu.swan.apps;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.swan.apps.container.SwanAppActivity;
import com.facebook.react.bridge.NativeModule;
import com.ralmero.hefu.MainApplication;
import com.ralmero.hefu.SwanAppLaunchModule;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Plays JS: opens a mini-program as the app does and calls bridge methods by name. */
final class JsBridge {
    private JsBridge() {
    }

    /**
     * Scans the app's native modules and returns the first SwanAppLaunchModule; the test fails if
     * there is none.
     */
    static SwanAppLaunchModule launcher() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        for (NativeModule module : app.getModules()) {
            if (module instanceof SwanAppLaunchModule) {
                return (SwanAppLaunchModule) module;
            }
        }
        throw new AssertionError("no SwanAppLaunch module");
    }

    /** Opens "<appKey>/<page>" through the app's module and starts its container. */
    static ActivityController<SwanAppActivity> open(String path) {
        launcher().openApp(path);
        // Takes the intent that openApp started; setup() then drives the activity through create,
        // start and resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SwanAppActivity.class, intent).setup();
    }

    static WebView page(SwanAppActivity container) {
        return container.getWebView();
    }

    static String call(Object module, String method, String... args) throws Exception {
        // Bridge methods take only String parameters, so the signature is built as one String type
        // per argument; getMethod finds public methods only.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        return (String) module.getClass().getMethod(method, types).invoke(module, (Object[]) args);
    }

    /** Calls and reads the answer as JSON. */
    static JSONObject json(Object module, String method, String... args) throws Exception {
        // Works only when the bridge method returns JSON text; any other reply fails to parse.
        return new JSONObject(call(module, method, args));
    }
}
