/*
 * Stores a mini-program's values in SharedPreferences, one file per app key, chosen by getStorage
 * so that a subclass can swap the file. Each public pair differs only in how the write is finished
 * and answered. The async form applies the edit and sends its result through answer, while the
 * Sync form commits and returns the result. set, get and remove all go through parseKeyed, which
 * rejects an empty key before the store is touched. Values are wrapped in a one-element JSON
 * array, and get unwraps them.
 */
package com.baidu.swan.apps.api.module.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Key-value storage of the current mini-program, kept on the device. Arguments are JSON:
 * {"key": "...", "data": any JSON value, "cb": optional}. A missing key reads as "".
 */
public class StorageApi extends SwanBaseApi {
    /**
     * Shared result for any call whose key is missing or empty.
     */
    private static final ISwanApiResult ILLEGAL_KEY = new SwanApiResult(202, "illegal key");

    public StorageApi(ISwanApiContext context) {
        super(context);
    }

    /**
     * The store these APIs act on: the current mini-program's own.
     */
    protected SharedPreferences getStorage() {
        // For app key "abc" the file is swan_storage_abc, so programs do not see each other's
        // values.
        return getContext().getSharedPreferences("swan_storage_" + SwanApp.get().getAppKey(), Context.MODE_PRIVATE);
    }

    public ISwanApiResult setStorage(String params) {
        return set(params, true);
    }

    public ISwanApiResult setStorageSync(String params) {
        return set(params, false);
    }

    public ISwanApiResult getStorage(String params) {
        return get(params, true);
    }

    public ISwanApiResult getStorageSync(String params) {
        return get(params, false);
    }

    public ISwanApiResult removeStorage(String params) {
        return remove(params, true);
    }

    public ISwanApiResult removeStorageSync(String params) {
        return remove(params, false);
    }

    public ISwanApiResult clearStorage() {
        // apply returns before the write reaches disk; clearStorageSync's commit waits for it.
        getStorage().edit().clear().apply();
        return OK;
    }

    public ISwanApiResult clearStorageSync() {
        getStorage().edit().clear().commit();
        return OK;
    }

    /**
     * The keys and the size in KB of what is stored.
     */
    public ISwanApiResult getStorageInfo() {
        JSONArray keys = new JSONArray();
        long bytes = 0;
        for (Map.Entry<String, ?> entry : getStorage().getAll().entrySet()) {
            keys.put(entry.getKey());
            // The size counts each key plus its stored JSON text in UTF-8 bytes and rounds up to
            // whole KB. Key "k" with stored [1] is 4 bytes, reported as (4 + 1023) / 1024 = 1; an
            // empty store reports 0.
            bytes += (entry.getKey() + entry.getValue()).getBytes(StandardCharsets.UTF_8).length;
        }
        try {
            return new SwanApiResult(0, "ok", new JSONObject().put("keys", keys).put("currentSize", (bytes + 1023) / 1024));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The arguments, when they parse and name a key; else the error and null.
     */
    private static Pair<ISwanApiResult, JSONObject> parseKeyed(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        // A parse error passes through unchanged; only a parsed object with no usable key becomes
        // ILLEGAL_KEY.
        if (parsed.second != null && TextUtils.isEmpty(parsed.second.optString("key"))) {
            return new Pair<>(ILLEGAL_KEY, null);
        }
        return parsed;
    }

    private ISwanApiResult set(String params, boolean async) {
        Pair<ISwanApiResult, JSONObject> parsed = parseKeyed(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        String key = json.optString("key");
        // The value is kept as JSON text, so any JSON value reads back as what was stored.
        SharedPreferences.Editor editor = getStorage().edit().putString(key, new JSONArray().put(json.opt("data")).toString());
        if (async) {
            editor.apply();
            return answer(json, OK);
        }
        editor.commit();
        return OK;
    }

    private ISwanApiResult get(String params, boolean async) {
        Pair<ISwanApiResult, JSONObject> parsed = parseKeyed(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        String key = json.optString("key");
        String stored = getStorage().getString(key, null);
        ISwanApiResult result;
        try {
            // Unwrapping the first element returns the stored value: data "hi" was kept as ["hi"]
            // and comes back as "hi". A key never set gives "" rather than an error.
            Object data = stored == null ? "" : new JSONArray(stored).opt(0);
            result = new SwanApiResult(0, "ok", new JSONObject().put("data", data));
        } catch (JSONException e) {
            // Only set writes here, and it writes JSON.
            throw new IllegalStateException(e);
        }
        // Only the async form answers through answer; the Sync form returns the result directly.
        return async ? answer(json, result) : result;
    }

    private ISwanApiResult remove(String params, boolean async) {
        Pair<ISwanApiResult, JSONObject> parsed = parseKeyed(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        String key = json.optString("key");
        // Removing a key that is absent is not an error; the call still answers OK.
        SharedPreferences.Editor editor = getStorage().edit().remove(key);
        if (async) {
            editor.apply();
            return answer(json, OK);
        }
        editor.commit();
        return OK;
    }
}
