package com.baidu.swan.apps.api.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the APIs that JS calls. Their arguments arrive as one JSON string; an argument "cb"
 * names the JS function that gets the result, in which case the call itself answers status 0.
 */
public abstract class SwanBaseApi {
    public static final boolean DEBUG = false;

    private final ISwanApiContext mSwanApiContext;

    public SwanBaseApi(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    protected Context getContext() {
        return mSwanApiContext.getContext();
    }

    /**
     * The parsed arguments, with a success result; or an error result (202 for no arguments, 201
     * for arguments that are no JSON object) and null.
     */
    public static Pair<ISwanApiResult, JSONObject> parseParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return new Pair<>(ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT, null);
        }
        try {
            return new Pair<ISwanApiResult, JSONObject>(new SwanApiResult(0, "ok"), new JSONObject(params));
        } catch (JSONException e) {
            return new Pair<ISwanApiResult, JSONObject>(new SwanApiResult(201, "parse params fail: " + e.getMessage()), null);
        }
    }

    public static Pair<ISwanApiResult, JSONObject> parseParams(JsObject params) {
        return parseParams(params == null ? null : params.toJSONString());
    }

    /**
     * Sends the result to the JS function named by the argument "cb" and answers status 0, or
     * answers the result itself when there is no cb.
     */
    protected ISwanApiResult answer(JSONObject params, ISwanApiResult result) {
        String cb = params.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return result;
        }
        mSwanApiContext.getJSContainer().callback(cb, result.toJsonString());
        return new SwanApiResult(0, "ok");
    }
}
