/*
 * Holds an API outcome's status, message and optional data, and turns them into the JSON string
 * sent back to JS.
 */
package com.baidu.swan.apps.api.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API's answer as JSON: {"status": N, "message": "...", "data": {...}}; status 0 is success.
 */
public class SwanApiResult implements ISwanApiResult {
    private final int mStatus;
    private final String mMessage;
    private final JSONObject mData;

    public SwanApiResult(int status, String message) {
        this(status, message, null);
    }

    public SwanApiResult(int status, String message, JSONObject data) {
        mStatus = status;
        mMessage = message;
        mData = data;
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", mStatus);
            json.put("message", mMessage);
            // Without data the key is left out: new SwanApiResult(202, "illegal key") gives
            // {"status":202,"message":"illegal key"}.
            if (mData != null) {
                json.put("data", mData);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public boolean isSuccess() {
        // Any other status, such as 202 or 1003, counts as failure.
        return mStatus == 0;
    }
}
