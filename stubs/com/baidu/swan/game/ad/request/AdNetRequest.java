/* Stand-in for the ad service's request channel (an ad service is not rebuilt): it only logs what it would send. */
package com.baidu.swan.game.ad.request;

import android.content.Context;
import android.util.Log;

public class AdNetRequest {
    public AdNetRequest(Context context) {
    }

    public void send(String log) {
        Log.i("AdNetRequest", log);
    }
}
