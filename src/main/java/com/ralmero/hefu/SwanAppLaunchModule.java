package com.ralmero.hefu;

import com.baidu.swan.facade.launcher.SwanAppLaunchHelper;
import com.baidu.swan.facade.requred.webview.SailorSoDownloadConfig;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SwanAppLaunchModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    public SwanAppLaunchModule(ReactApplicationContext reactContext) {
    	super(reactContext);
	this.reactContext = reactContext;
    }
    @ReactMethod
    public void openApp(String appPath) {
		// The path is joined as-is, with no encoding or checks.
		SwanAppLaunchHelper.launch("hefuapp://swan/" + appPath);
    }
	@ReactMethod
    public void download() {
	    SailorSoDownloadConfig.downloadSoSilent();	
    }
    @Override
    public String getName() { return "SwanAppLaunch";}
}
