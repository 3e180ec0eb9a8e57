/*
 * Encodes as JSON the argument-free getSystemInfoSync call, bound directly to
 * _naUtils.getSystemInfoSync with the jsonString invoke style under the utils authority, the same
 * shape as getSystemInfo.
 */
package com.baidu.pyramid;

public class swan_v8getSystemInfoSyncScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getSystemInfoSync\"," +
                "\"method\": \"_naSwan._naUtils.getSystemInfoSync\"," +
                "\"authority\": \"utils\"," +
                "\"name\": \"getSystemInfoSync\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
