/*
 * Encodes as JSON the argument-free getSystemRiskInfo call, sent through
 * Bdbox_aiapps_jsbridge.dispatch with the url invoke style under the swanAPI authority.
 */
package com.baidu.pyramid;

public class swan_v8getSystemRiskInfoScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getSystemRiskInfo\"," +
                "\"method\": \"_naSwan.Bdbox_aiapps_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getSystemRiskInfo\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
