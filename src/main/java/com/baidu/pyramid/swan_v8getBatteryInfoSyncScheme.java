/*
 * Encodes as JSON the argument-free getBatteryInfoSync call, sent through
 * Bdbox_aiapps_jsbridge.dispatch with the url invoke style under the swanAPI authority.
 */
package com.baidu.pyramid;

public class swan_v8getBatteryInfoSyncScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getBatteryInfoSync\"," +
                "\"method\": \"_naSwan.Bdbox_aiapps_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getBatteryInfoSync\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
