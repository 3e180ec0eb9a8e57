/*
 * Encodes as JSON the faceVerify.insert call; its path /faceVerify drops the .insert part of the
 * name.
 */
package com.baidu.pyramid;

public class swan_v8faceVerify_insertScheme {
    /**
     * invokeFrom carries the = optional mark and cb does not; routing is the android jsbridge
     * dispatch with the url invoke style.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"invokeFrom\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/faceVerify\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"faceVerify.insert\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
