/*
 * Reuses the push library's notification-click activity unchanged, adding no code of its own.
 */
package com.ralmero.hefu.push;

import com.umeng.message.UmengNotifyClickActivity;

public class MipushTestActivity extends UmengNotifyClickActivity {

}
