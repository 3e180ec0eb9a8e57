/*
 * Exposes a speech recognizer to React Native as the module "Recog". create builds the recognizer
 * and registers this module as its listener. start sends a start command with JSON parameters, and
 * stop and onDestroy end recognition. Every event the recognizer reports is emitted to JS as a
 * "result" event that carries its parameter string. create must run before the other methods,
 * since they all use the recognizer and emitter it sets.
 */
package com.ralmero.hefu.recog;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecogModule extends ReactContextBaseJavaModule implements EventListener {
    private final ReactApplicationContext reactContext;
    /**
     * Set only by create; start, stop and onDestroy dereference it.
     */
    private EventManager asr;
    private DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;

    public RecogModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void create() {
        this.asr = EventManagerFactory.create(this.reactContext, "asr");
        this.asr.registerListener(this);
        // Cached here so onEvent can emit without looking up the JS module on each event.
        eventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    @ReactMethod
    public void start() {
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        // 语音识别参数
        params.put("pid", 15373);

        // Credentials of the speech service
        params.put("appid", "YOUR_APP_ID");
        params.put("key", "YOUR_API_KEY");
        params.put("secret", "YOUR_SECRET_KEY");

        params.put("vad", "touch");

        String json = new JSONObject(params).toString();
        // The command carries no data buffer, so offset and length are passed as zero.
        this.asr.send("asr.start", json, null, 0, 0);
    }

    @ReactMethod
    public void stop() {
        this.asr.send("asr.stop", null, null, 0, 0);
    }

    @ReactMethod
    protected void onDestroy() {
        // Cancels recognition before detaching the listener, so the cancel command is still sent
        // while this module is listening.
        this.asr.send("asr.cancel", "{}", null, 0, 0);
        this.asr.unregisterListener(this);
    }

    /**
     * The event name and data bytes are dropped; JS sees only the params string under the fixed
     * name "result".
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
      // Forward every recognizer event's parameters to JS
      eventEmitter.emit("result",params);
    }

    @Override
    public String getName() {
        return "Recog";
    }
}
