/*
 * Stand-in for the sign-in service (sign-in is not rebuilt): nobody is signed in on a device
 * until login, which signs in the one local account at once. Login codes and open ids are made
 * here.
 */
package com.baidu.swan.apps.account;

import android.content.Context;

import java.util.UUID;

public final class SignInService {
    public static final String UID = "local-user";
    public static final String NICK_NAME = "Local User";
    public static final String ADDRESS = "No. 1 Local Street";

    private SignInService() {
    }

    public static void login(Context context) {
        context.getSharedPreferences("sign_in_stand_in", Context.MODE_PRIVATE).edit().putBoolean("logged_in", true).apply();
    }

    public static boolean isLoggedIn(Context context) {
        return context.getSharedPreferences("sign_in_stand_in", Context.MODE_PRIVATE).getBoolean("logged_in", false);
    }

    /** A fresh one-time code for the mini-program to trade for a session. */
    public static String loginCode(String appKey) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The account's id as one mini-program sees it, the same on every call. */
    public static String openId(String appKey) {
        return UUID.nameUUIDFromBytes((UID + "/" + appKey).getBytes()).toString().replace("-", "");
    }
}
