/*
 * Stand-in for the mini-program platform's server (a server that cannot be had here), on this
 * machine. It serves "recommend.list": the other mini-programs (folders) on this device, at most
 * data.count (10) of them, as {"list": [appKey, ...]}; any other method is unknown (null).
 */
package com.baidu.swan.apps.network;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public final class PlatformServer {
    private PlatformServer() {
    }

    public static JSONObject call(Context context, String appKey, String service, JSONObject data) {
        if (!"recommend.list".equals(service)) {
            return null;
        }
        String[] apps = new File(context.getFilesDir(), "swan").list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return new File(dir, name).isDirectory();
            }
        });
        JSONArray list = new JSONArray();
        if (apps != null) {
            Arrays.sort(apps);
            for (String app : apps) {
                if (!app.equals(appKey) && list.length() < data.optInt("count", 10)) {
                    list.put(app);
                }
            }
        }
        try {
            return new JSONObject().put("list", list);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
