/*
 * Encodes as JSON the argument-free getCommonSysInfoSync call, bound directly to
 * _naUtils.getCommonSysInfoSync with the jsonString invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getCommonSysInfoSyncScheme {
    /**
     * Its authority is utils rather than swanAPI.
     */
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getCommonSysInfoSync\"," +
                "\"method\": \"_naSwan._naUtils.getCommonSysInfoSync\"," +
                "\"authority\": \"utils\"," +
                "\"name\": \"getCommonSysInfoSync\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
