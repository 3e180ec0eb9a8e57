/*
 * Stand-in for the commission server (a server that cannot be had here): it keeps the records it
 * takes and answers 0; while it is offline it takes nothing and answers 1.
 */
package com.baidu.poly.module.remote;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class CommissionServer {
    private static final List<JSONObject> received = new ArrayList<>();
    private static boolean online = true;

    private CommissionServer() {
    }

    public static synchronized int take(JSONArray records) {
        if (!online) {
            return 1;
        }
        for (int i = 0; i < records.length(); i++) {
            received.add(records.optJSONObject(i));
        }
        return 0;
    }

    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    public static synchronized void setOnline(boolean isOnline) {
        online = isOnline;
    }
}
