/*
 * Reports the device's connection type on request and, once subscribed, on each connectivity
 * broadcast. getNetworkType and the receiver built by networkStatusChange both get the type from
 * networkType, which reads the active network from ConnectivityManager. Only one receiver is kept,
 * in mReceiver. Each subscription unregisters the previous receiver before registering its own, so
 * only the latest cb gets events.
 */
package com.baidu.swan.apps.api.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network type ("wifi", "2g", "3g", "4g", "5g", "none" or "unknown"), and its changes to
 * {"cb"} as {"isConnected", "networkType"}.
 */
public class NetworkApi extends SwanBaseApi {
    /**
     * The receiver currently registered for CONNECTIVITY_ACTION, or null before the first
     * subscription; it stays registered after the call returns.
     */
    private BroadcastReceiver mReceiver;

    public NetworkApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult getNetworkType() {
        return ok("networkType", networkType());
    }

    public ISwanApiResult networkStatusChange(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String cb = json.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "illegal cb");
        }
        // Without this, a second subscription would leave the first receiver registered, and both
        // callbacks would fire on every change.
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = networkType();
                try {
                    // isConnected is derived from the type: an active wifi network sends
                    // {"isConnected": true, "networkType": "wifi"}, and no network sends false
                    // with "none".
                    callback(cb, new SwanApiResult(0, "ok", new JSONObject()
                            .put("isConnected", !"none".equals(type)).put("networkType", type)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        getContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return OK;
    }

    private String networkType() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Connected networks that are neither wifi nor mobile, such as ethernet, report unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Every mobile subtype not listed above, including an unknown one, is reported as 3g.
            default:
                return "3g";
        }
    }
}
