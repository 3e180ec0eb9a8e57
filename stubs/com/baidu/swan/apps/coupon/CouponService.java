/*
 * Stand-in for the coupon service (a remote service that cannot be had here): it keeps the
 * coupons that each mini-program offers ({"couponId", ...}) and the ones the user has taken.
 */
package com.baidu.swan.apps.coupon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CouponService {
    private static final Map<String, List<JSONObject>> offered = new HashMap<>();
    private static final Map<String, JSONObject> taken = new LinkedHashMap<>();

    private CouponService() {
    }

    /** A mini-program offers a coupon. */
    public static synchronized void offer(String couponAppKey, JSONObject coupon) {
        offered.computeIfAbsent(couponAppKey, key -> new ArrayList<>()).add(coupon);
    }

    public static synchronized JSONArray platformCoupons(String couponAppKey) {
        return new JSONArray(offered.getOrDefault(couponAppKey, new ArrayList<>()));
    }

    public static synchronized JSONArray userCoupons() {
        return new JSONArray(taken.values());
    }

    /** Takes the offered coupons with these ids; answers those taken. */
    public static synchronized JSONArray take(String couponAppKey, List<String> couponIds) {
        JSONArray result = new JSONArray();
        for (JSONObject coupon : offered.getOrDefault(couponAppKey, new ArrayList<>())) {
            String id = coupon.optString("couponId");
            if (couponIds.contains(id) && !taken.containsKey(id)) {
                taken.put(id, coupon);
                result.put(coupon);
            }
        }
        return result;
    }
}
