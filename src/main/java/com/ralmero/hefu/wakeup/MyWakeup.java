/*
 * Bridges a speech event manager created with the "asr" type to JavaScript, and also launches
 * installed apps by label and can exit the process. create must run first: it builds the manager,
 * registers this module as its listener and fetches the event emitter. start, stop, onDestroy and
 * onEvent all rely on those fields. Every SDK event reaches JavaScript as a "result" event
 * carrying only the params string.
 */
package com.ralmero.hefu.wakeup;

import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralmero.hefu.util.AppUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MyWakeup extends ReactContextBaseJavaModule implements EventListener {
    private final ReactApplicationContext reactContext;
    private final String TAG = "MyWakeup";

    @Override
    public String getName() {
        return "MyWakeup";
    }
    private static String DESC_TEXT =
            "精简版唤醒，带有SDK唤醒运行的最少代码，仅仅展示如何调用，\n" +
                    "也可以用来反馈测试SDK输入参数及输出回调。\n" +
                    "本示例需要自行根据文档填写参数，可以使用之前唤醒示例中的日志中的参数。\n" +
                    "需要完整版请参见之前的唤醒示例。\n\n" +
                    "唤醒词是纯离线功能，需要获取正式授权文件（与离线命令词的正式授权文件是同一个）。 第一次联网使用唤醒词功能自动获取正式授权文件。之后可以断网测试\n" +
                    "请说“小度你好”或者 “百度一下”\n\n";


    public MyWakeup(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @ReactMethod
    public void exitApp(){
        // Ends the whole process with status 0, not just the current activity.
        System.exit(0);
    }


    private EventManager wakeup;
    /**
     * When true, printLog appends the current time in milliseconds to each message.
     */
    private boolean logTime = true;
    private DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;
    @ReactMethod
    protected void create(){
        wakeup  = EventManagerFactory.create(reactContext, "asr");
        wakeup.registerListener(this);
        eventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }
    @ReactMethod
    public void launchApp(String appName, Callback callback){
        // The lookup uses the label map filled by AppUtils.getPkgListNew. If that never ran, every
        // name misses and the failure branch answers.
        String packageName = AppUtils.installApps.get(appName);
        WritableMap map = new WritableNativeMap();
        if (packageName != null) {
            PackageManager packageManager = reactContext.getPackageManager();
            // Success is whether the app started.
            map.putBoolean("success",AppUtils.launchApp(reactContext,packageManager,packageName));
        }
        else{
            map.putBoolean("success",false);
            map.putString("msg","请先安装该APP");
        }
        // The callback is invoked once on both paths. "success" is always set, and "msg" only when
        // the label is unknown.
        callback.invoke(map);
    }
    /**
     * 测试参数填在这里
     */
    @ReactMethod
    private void start() {
        // TreeMap keeps the keys sorted, so the JSON string has a stable key order.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("accept-audio-volume", false);
        params.put("appid", "YOUR_APP_ID");
        params.put("key", "YOUR_API_KEY");
        params.put("secret", "YOUR_SECRET_KEY");
        params.put("disable-punctuation",true);
        params.put("punctuation-mode", 2);
        String json = new JSONObject(params).toString();
        wakeup.send("asr.start", json, null, 0, 0);
        // 日志中不输出密钥
        params.remove("secret");
        printLog("输入参数：" + new JSONObject(params).toString());
    }


    @ReactMethod
    private void stop() {
        wakeup.send("asr.stop", null, null, 0, 0);
    }
    @ReactMethod
    protected void onDestroy() {
        wakeup.send("asr.stop", "{}", null, 0, 0);
        // After unregistering, this module no longer receives SDK events, whereas stop leaves the
        // listener registered.
        wakeup.unregisterListener(this);

    }


    // 将识别事件的参数转发给JS
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // The event name, binary data, offset and length are dropped, so JavaScript can tell
        // events apart only by the params content.
        eventEmitter.emit("result",params);
    }

    private void printLog(String text) {
        if (logTime) {
            text += "  ;time=" + System.currentTimeMillis();
        }
        text += "\n";
        Log.i(getClass().getName(), text);
    }
}
