/*
 * Encodes as JSON the getPhoneNumber call, dispatched through Bdbox_android_jsbridge at
 * /getPhoneNumber with the url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getPhoneNumberScheme {
    /**
     * cb comes first as a string without the = mark, followed by invokeFrom marked optional.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"invokeFrom\"," +
                "    \"value\": \"string=\"" +
                "  }" +
                "]," +
                "\"path\": \"/getPhoneNumber\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getPhoneNumber\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
