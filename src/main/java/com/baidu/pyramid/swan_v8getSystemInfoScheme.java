/*
 * Encodes as JSON the argument-free getSystemInfo call, bound directly to _naUtils.getSystemInfo
 * with the jsonString invoke style under the utils authority.
 */
package com.baidu.pyramid;

public class swan_v8getSystemInfoScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getSystemInfo\"," +
                "\"method\": \"_naSwan._naUtils.getSystemInfo\"," +
                "\"authority\": \"utils\"," +
                "\"name\": \"getSystemInfo\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
