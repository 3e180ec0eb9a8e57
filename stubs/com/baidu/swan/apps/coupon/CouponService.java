/*
 * Stand-in for the coupon service (a remote service that cannot be had here): it serves the
 * coupons that each mini-program offers from this device, the JSON array of {"couponId", ...}
 * in <files dir>/swan_coupon_source/<couponAppKey>.json, and keeps the ones the user has taken.
 */
package com.baidu.swan.apps.coupon;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CouponService {
    private static final Map<String, JSONObject> taken = new LinkedHashMap<>();

    private CouponService() {
    }

    /** The coupons the mini-program offers; none when it has no source file. */
    public static synchronized JSONArray platformCoupons(Context context, String couponAppKey) {
        File source = new File(context.getFilesDir(), "swan_coupon_source/" + couponAppKey + ".json");
        if (!source.isFile()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("unreadable coupons of " + couponAppKey, e);
        }
    }

    public static synchronized JSONArray userCoupons() {
        return new JSONArray(taken.values());
    }

    /** Takes the offered coupons with these ids; answers those taken. */
    public static synchronized JSONArray take(Context context, String couponAppKey, List<String> couponIds) {
        JSONArray offered = platformCoupons(context, couponAppKey);
        JSONArray result = new JSONArray();
        for (int i = 0; i < offered.length(); i++) {
            JSONObject coupon = offered.optJSONObject(i);
            String id = coupon.optString("couponId");
            if (couponIds.contains(id) && !taken.containsKey(id)) {
                taken.put(id, coupon);
                result.put(coupon);
            }
        }
        return result;
    }
}
