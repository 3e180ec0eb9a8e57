/*
 * Encodes as JSON the getFavor call, which takes one string cb without the = mark and goes through
 * Bdbox_android_jsbridge.dispatch at /getFavor with the url invoke style under swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8getFavorScheme {
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getFavor\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getFavor\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
