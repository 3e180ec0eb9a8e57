/*
 * Hands the incoming WeChat callback intent to WeChatModule, then closes itself at once without
 * showing anything.
 */
package com.ralmero.hefu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WeChatModule.handleIntent(this.getIntent());
    this.finish();
  }
}
