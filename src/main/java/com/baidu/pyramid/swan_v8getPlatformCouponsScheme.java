/*
 * Encodes as JSON the getPlatformCoupons call, bound directly to _naCoupon.getPlatformCoupons with
 * the jsonString invoke style at the nested path /coupon/getPlatformCoupons.
 */
package com.baidu.pyramid;

public class swan_v8getPlatformCouponsScheme {
    /**
     * withUserCoupons is an optional boolean; couponAppKey and cb are strings without the = mark.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"withUserCoupons\"," +
                "    \"value\": \"boolean=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"couponAppKey\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/coupon/getPlatformCoupons\"," +
                "\"method\": \"_naSwan._naCoupon.getPlatformCoupons\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getPlatformCoupons\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
