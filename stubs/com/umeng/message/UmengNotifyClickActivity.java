/*
 * Stand-in for the push SDK's notification-click activity (a push service that is not rebuilt):
 * it hands the clicked message to onMessage.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
        Log.i("UmengNotifyClick", "message: " + intent.getStringExtra("body"));
    }
}
