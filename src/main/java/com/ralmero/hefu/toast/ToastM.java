/*
 * Exposes Android toasts to React Native as the module "ToastM". show uses a duration given by the
 * caller, and showShort uses the short one. The exported SHORT and LONG constants let JS pass
 * Toast's own duration values to show.
 */
package com.ralmero.hefu.toast;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class ToastM extends ReactContextBaseJavaModule {

    private static final String TAG = "ToastM";

    private static final String SHORT = "SHORT";
    private static final String LONG = "LONG";
    public ToastM(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @ReactMethod
    public void show(String msg, int duration) {
        // The duration goes straight to Toast.makeText, so JS should pass one of the exported
        // constants, such as ToastM.SHORT.
        Toast.makeText(getReactApplicationContext(), msg, duration).show();
    }

    @ReactMethod
    public void showShort(String msg) {
        Toast.makeText(getReactApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Map<String, Object> getConstants() {
      final Map<String, Object> constants = new HashMap<>();
      // These map the names JS reads to Toast's LENGTH_SHORT and LENGTH_LONG values.
      constants.put(SHORT, Toast.LENGTH_SHORT);
      constants.put(LONG, Toast.LENGTH_LONG);
      return constants;
    }

    @Override
    public String getName() {
        // TAG doubles as the module name that JS uses to look this module up.
        return TAG;
    }
}
