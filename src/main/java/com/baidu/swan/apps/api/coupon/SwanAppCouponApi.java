/*
 * Each of the three methods follows the same path. It parses the JSON params and returns any parse
 * error as is, validates its own keys and fetches from CouponService. It then passes the result
 * through answer, so the result goes to the cb function when one is named and the call itself
 * answers status 0.
 */
package com.baidu.swan.apps.api.coupon;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.coupon.CouponService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons: those a mini-program {"couponAppKey"} offers (with {"withUserCoupons": true} also the
 * user's), the user's, and taking offered ones {"couponAppKey", "couponIds": [...]}. Answers go
 * to "cb" as {"platformCoupons"} / {"userCoupons"} / {"takenCoupons"}.
 */
public class SwanAppCouponApi extends SwanBaseApi {
    /**
     * Shared by getPlatformCoupons and takeCoupons; optString yields an empty string when
     * couponAppKey is absent, so a missing key and an empty one both answer this.
     */
    private static final ISwanApiResult ILLEGAL_APP_KEY = new SwanApiResult(202, "illegal couponAppKey");

    public SwanAppCouponApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult getPlatformCoupons(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        String couponAppKey = json.optString("couponAppKey");
        if (TextUtils.isEmpty(couponAppKey)) {
            return ILLEGAL_APP_KEY;
        }
        try {
            JSONObject data = new JSONObject().put("platformCoupons", CouponService.platformCoupons(getContext(), couponAppKey));
            // optBoolean is false when withUserCoupons is absent, so user coupons are added only
            // when the caller asks for them.
            if (json.optBoolean("withUserCoupons")) {
                data.put("userCoupons", CouponService.userCoupons());
            }
            return answer(json, new SwanApiResult(0, "ok", data));
        } catch (JSONException e) {
            // JSONObject.put throws only for a null name or a non-finite number; such a failure
            // becomes an unchecked exception rather than an error answer.
            throw new IllegalStateException(e);
        }
    }

    public ISwanApiResult getUserCoupons(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        if (parsed.second == null) {
            return parsed.first;
        }
        return answer(parsed.second, ok("userCoupons", CouponService.userCoupons()));
    }

    public ISwanApiResult takeCoupons(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        String couponAppKey = json.optString("couponAppKey");
        JSONArray ids = json.optJSONArray("couponIds");
        if (TextUtils.isEmpty(couponAppKey)) {
            return ILLEGAL_APP_KEY;
        }
        // optJSONArray gives null both when couponIds is absent and when it is not an array; an
        // empty array passes and reaches take with no ids.
        if (ids == null) {
            return new SwanApiResult(202, "illegal couponIds");
        }
        List<String> couponIds = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            // optString turns each element into its string form, so a numeric id such as 7 is
            // passed on as "7".
            couponIds.add(ids.optString(i));
        }
        return answer(json, ok("takenCoupons", CouponService.take(getContext(), couponAppKey, couponIds)));
    }
}
