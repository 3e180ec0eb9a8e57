/*
 * Stand-in for the subscription service (a remote service that cannot be had here): it keeps the
 * subscriptions it is given, each {"appKey", "subscribeId", "templateId"}.
 */
package com.baidu.swan.apps.subscription;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionService {
    private static final List<JSONObject> subscriptions = new ArrayList<>();

    private SubscriptionService() {
    }

    public static synchronized void subscribe(String appKey, String subscribeId, String templateId) {
        try {
            subscriptions.add(new JSONObject().put("appKey", appKey).put("subscribeId", subscribeId)
                    .put("templateId", templateId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized List<JSONObject> subscriptions() {
        return new ArrayList<>(subscriptions);
    }
}
