/*
 * Receives a broadcast, reads its string extra "MSG", and writes it to standard output and to the
 * error log under the tag "Pushmessage".
 */
package com.ralmero.hefu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushMessage extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    String msg = intent.getStringExtra("MSG");
    System.out.println("msg=>"+msg);
    Log.e("Pushmessage",msg);
  }
}
