/*
 * Encodes as JSON the faceResultVerify call, sent through Bdbox_android_jsbridge.dispatch at
 * /faceResultVerify with the url invoke style under swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8faceResultVerifyScheme {
    /**
     * Both arguments, cb and callbackKey, are plain strings without the = mark, so neither is
     * flagged optional.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"callbackKey\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/faceResultVerify\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"faceResultVerify\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
