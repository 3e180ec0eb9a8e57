/*
 * Stand-in for the statistics service (a remote service that cannot be had here): it keeps the
 * events it gets, each as {"id": ..., "content": {...}}, in order.
 */
package com.baidu.swan.apps.statistic.service;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class StatisticService {
    private static final List<JSONObject> events = new ArrayList<>();

    private StatisticService() {
    }

    public static synchronized void onEvent(String id, JSONObject content) {
        try {
            events.add(new JSONObject().put("id", id).put("content", content));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }
}
