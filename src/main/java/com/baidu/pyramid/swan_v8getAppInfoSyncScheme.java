/*
 * Encodes as JSON the argument-free getAppInfoSync call, which names the direct method
 * _naSetting.getAppInfoSync instead of a dispatch entry and uses the swan.method.jsonString invoke
 * style.
 */
package com.baidu.pyramid;

public class swan_v8getAppInfoSyncScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getAppInfoSync\"," +
                "\"method\": \"_naSwan._naSetting.getAppInfoSync\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getAppInfoSync\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
