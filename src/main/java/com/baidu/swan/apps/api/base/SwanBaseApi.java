package com.baidu.swan.apps.api.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.container.SwanAppActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Base of the APIs that JS calls. Their arguments arrive as one JSON string; an argument "cb"
 * names the JS function that gets the result, in which case the call itself answers status 0.
 */
public abstract class SwanBaseApi {
    public static final boolean DEBUG = false;

    protected static final ISwanApiResult OK = new SwanApiResult(0, "ok");
    protected static final ISwanApiResult NO_CONTAINER = new SwanApiResult(1002, "no running container");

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
            // A JSON array or a bare value is not an object either, so it answers 201, not 202.
            return new Pair<ISwanApiResult, JSONObject>(OK, new JSONObject(params));
        } catch (JSONException e) {
            return new Pair<ISwanApiResult, JSONObject>(new SwanApiResult(201, "parse params fail: " + e.getMessage()), null);
        }
    }

    public static Pair<ISwanApiResult, JSONObject> parseParams(JsObject params) {
        // A null JsObject is passed on as null, so it answers 202 like an empty string.
        return parseParams(params == null ? null : params.toJSONString());
    }

    /**
     * Sends the result to the JS function named by the argument "cb" and answers status 0, or
     * answers the result itself when there is no cb.
     */
    protected ISwanApiResult answer(JSONObject params, ISwanApiResult result) {
        // optString gives "" for a missing key, so a missing or empty cb returns the result
        // directly.
        String cb = params.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return result;
        }
        callback(cb, result);
        // The caller only learns that the call was taken; the real result travels through the
        // callback.
        return OK;
    }

    /**
     * Sends a result to the JS function named cb; a call whose answer comes later uses it.
     */
    protected void callback(String cb, ISwanApiResult result) {
        mSwanApiContext.getJSContainer().callback(cb, result.toJsonString());
    }

    /**
     * The container the calls come from, or null when they come from elsewhere.
     */
    protected SwanAppActivity getContainer() {
        Context context = getContext();
        return context instanceof SwanAppActivity ? (SwanAppActivity) context : null;
    }

    /**
     * Runs a check-and-change of the container's state on the container's thread and answers its
     * result once it has run (at once on that thread), so that a call made from the page's bridge
     * thread sees what the calls before it changed there.
     */
    protected ISwanApiResult onContainerThread(Callable<ISwanApiResult> task) {
        FutureTask<ISwanApiResult> future = new FutureTask<>(task);
        // Callers must have a container, since getContainer() is null otherwise. The calling
        // thread blocks until the task has run.
        getContainer().runOnUiThread(future);
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            // A task that throws ends here as an IllegalStateException wrapping the
            // ExecutionException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The arguments, when there is a container and they parse; else the error and null.
     */
    protected Pair<ISwanApiResult, JSONObject> parseForContainer(String params) {
        // After this passes, callers use getContainer() without a null check.
        if (getContainer() == null) {
            return new Pair<>(NO_CONTAINER, null);
        }
        return parseParams(params);
    }

    /**
     * A success result whose data holds one value under the name.
     */
    protected static ISwanApiResult ok(String name, Object value) {
        try {
            // put throws for a NaN or infinite number, and that surfaces as an
            // IllegalStateException.
            return new SwanApiResult(0, "ok", new JSONObject().put(name, value));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
