/*
 * Encodes as JSON the getHistory call, which takes one string cb without the = mark and is routed
 * through Bdbox_android_jsbridge.dispatch at /getHistory with the url invoke style under swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8getHistoryScheme {
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getHistory\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getHistory\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
