/*
 * Encodes as JSON the argument-free getStorageInfoSync call, sent through
 * Bdbox_aiapps_jsbridge.dispatch with the url invoke style, unlike getStorageInfo, which names a
 * _naStorage method directly.
 */
package com.baidu.pyramid;

public class swan_v8getStorageInfoSyncScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getStorageInfoSync\"," +
                "\"method\": \"_naSwan.Bdbox_aiapps_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getStorageInfoSync\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
