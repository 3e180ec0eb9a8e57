/*
 * Encodes as JSON the argument-free getDebugConfig call, dispatched through Bdbox_android_jsbridge
 * at the nested path /debug/getDebugConfig with the url invoke style under swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8getDebugConfigScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/debug/getDebugConfig\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getDebugConfig\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
