/*
 * Exposes device vibration to JavaScript as "VibratorModule": playVibrate starts a fixed pattern,
 * either once or looping, and cancel stops it.
 */
package com.ralmero.hefu.vibrate;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class VibrateModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    public VibrateModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return "VibratorModule";
    }
    @ReactMethod
    public void playVibrate(boolean isVibrate) {
        try {
            Vibrator vibrator = (Vibrator) reactContext.getSystemService(
                    Context.VIBRATOR_SERVICE);

            // Values alternate between off and on times in milliseconds: wait 500, vibrate 800,
            // pause 500.
            long[] pattern = {500, 800, 500};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                // Repeat index 1 loops from the 800 ms pulse (800 on, 500 off) until cancel is
                // called, and -1 plays the pattern once. On N and above, alarm-usage audio
                // attributes are passed with it.
                vibrator.vibrate(pattern, isVibrate ? 1 : -1, attributes);
            } else {
                vibrator.vibrate(pattern, isVibrate ? 1 : -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @ReactMethod
    public void cancel() {
        Vibrator vibrator = (Vibrator) reactContext.getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
