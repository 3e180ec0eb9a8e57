/*
 * Stand-in for the game center (a remote service that cannot be had here): it keeps each message
 * it is sent and answers its number, {"api", "messageId"}.
 */
package com.baidu.swan.apps.gamecenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class GameCenterService {
    private static final List<JSONObject> messages = new ArrayList<>();

    private GameCenterService() {
    }

    public static synchronized JSONObject post(String appKey, String api, JSONObject params) {
        try {
            messages.add(new JSONObject().put("appKey", appKey).put("api", api).put("params", params));
            return new JSONObject().put("api", api).put("messageId", messages.size());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
