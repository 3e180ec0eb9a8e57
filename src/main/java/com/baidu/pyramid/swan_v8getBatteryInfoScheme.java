/*
 * Encodes as JSON the getBatteryInfo call, which takes one string argument, cb, without the = mark
 * and is dispatched through Bdbox_android_jsbridge at /getBatteryInfo.
 */
package com.baidu.pyramid;

public class swan_v8getBatteryInfoScheme {
    /**
     * getBatteryInfoSync, by contrast, declares no arguments and uses the aiapps bridge.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getBatteryInfo\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getBatteryInfo\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
