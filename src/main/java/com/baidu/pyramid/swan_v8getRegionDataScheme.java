/*
 * Encodes as JSON the argument-free getRegionData call, dispatched through Bdbox_android_jsbridge
 * at /getRegionData with the url invoke style under swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8getRegionDataScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getRegionData\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getRegionData\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
