/* Stand-in for the push SDK's Meizu channel receiver (a push service that is not rebuilt): it logs the message. */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "message: " + intent.getStringExtra("body"));
    }
}
