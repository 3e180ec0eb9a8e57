/*
 * Answers a mini-program's queries about permissions, the signed-in user, a device id and the
 * running program. The calls that take arguments parse their JSON with parseParams and send their
 * result through answer with those arguments. The Sync calls take no arguments and return
 * directly. getSwanId keeps its id in a private preferences file, so the first call creates it and
 * every later call returns the same value.
 */
package com.baidu.swan.apps.api.module.setting;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.baidu.swan.apps.account.SignInService;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The mini-program's settings and identity: the scopes it has been granted, the user's info
 * (signed in only), an id of this device kept across calls, the running program's info and its
 * page WebView's id.
 */
public class SettingApi extends SwanBaseApi {
    public SettingApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult getSetting(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        try {
            // userInfo counts as granted when the user is signed in, and userLocation when fine
            // location permission is held by this process or its caller.
            JSONObject scopes = new JSONObject()
                    .put("scope.userInfo", SignInService.isLoggedIn(getContext()))
                    .put("scope.userLocation", getContext().checkCallingOrSelfPermission(
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            return answer(parsed.second, ok("authSetting", scopes));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public ISwanApiResult getUserInfo(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        // A signed-out user gets 1002 through answer, not a direct return; the nickname comes from
        // a constant in SignInService rather than a lookup.
        if (!SignInService.isLoggedIn(getContext())) {
            return answer(parsed.second, new SwanApiResult(1002, "not logged in"));
        }
        return answer(parsed.second, ok("nickName", SignInService.NICK_NAME));
    }

    public ISwanApiResult getSwanId(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        SharedPreferences prefs = getContext().getSharedPreferences("swan_id", Context.MODE_PRIVATE);
        String id = prefs.getString("swan_id", null);
        // The first call generates a random UUID and stores it with apply, which writes in the
        // background; the value is returned at once either way.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("swan_id", id).apply();
        }
        return answer(parsed.second, ok("swanid", id));
    }

    public ISwanApiResult getAppInfoSync() {
        return ok("appKey", SwanApp.get().getAppKey());
    }

    public ISwanApiResult getSlaveIdSync() {
        if (getContainer() == null) {
            return NO_CONTAINER;
        }
        // The id is the WebView's identity hash as a string, so it stays the same while the same
        // WebView object lives; without a container, NO_CONTAINER is returned.
        return ok("slaveId", String.valueOf(System.identityHashCode(getContainer().getWebView())));
    }
}
