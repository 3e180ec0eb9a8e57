/*
 * Encodes as JSON the argument-free getStorageInfo call, bound directly to
 * _naStorage.getStorageInfo with the jsonString invoke style, whereas getStorageInfoSync goes
 * through the aiapps dispatch entry.
 */
package com.baidu.pyramid;

public class swan_v8getStorageInfoScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getStorageInfo\"," +
                "\"method\": \"_naSwan._naStorage.getStorageInfo\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getStorageInfo\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
