/*
 * Encodes as JSON the getLaunchAppInfo call, which takes one string cb without the = mark and goes
 * through Bdbox_android_jsbridge.dispatch at /getLaunchAppInfo with the url invoke style under
 * swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8getLaunchAppInfoScheme {
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getLaunchAppInfo\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getLaunchAppInfo\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
