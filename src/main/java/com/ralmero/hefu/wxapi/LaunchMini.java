/*
 * Opens a WeChat mini program from JavaScript, through the module named "launchMini", by sending a
 * launch request with the WeChat open SDK.
 */
package com.ralmero.hefu.wxapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LaunchMini extends ReactContextBaseJavaModule {
  private final ReactApplicationContext reactContext;

  public LaunchMini(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  @ReactMethod
  public void launchMini(String miniProgramID){
    String WEB_APPID = "YOUR_WECHAT_APP_ID";
    // A new API instance is created on every call, bound to the fixed app id above.
    IWXAPI api = WXAPIFactory.createWXAPI(this.reactContext, WEB_APPID);

    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = miniProgramID;
    // Targets the released build of the mini program. The result of sendReq is not checked.
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
    api.sendReq(req);
  }
  @Override
  public String getName() {
    return "launchMini";
  }
}
