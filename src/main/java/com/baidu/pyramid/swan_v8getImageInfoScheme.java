/*
 * Encodes as JSON the getImageInfo call, dispatched through Bdbox_android_jsbridge at
 * /getImageInfo with the url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getImageInfoScheme {
    /**
     * Its one argument, src, is a string without the = mark, and no cb is declared.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"src\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getImageInfo\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getImageInfo\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
