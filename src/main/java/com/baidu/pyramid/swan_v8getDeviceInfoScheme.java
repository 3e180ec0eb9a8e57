/*
 * Encodes as JSON the getDeviceInfo call, bound directly to _naSystem.getDeviceInfo with the
 * jsonString invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getDeviceInfoScheme {
    /**
     * Its single argument, cb, is a string without the = mark, so a jsonString descriptor can
     * still declare arguments.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getDeviceInfo\"," +
                "\"method\": \"_naSwan._naSystem.getDeviceInfo\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getDeviceInfo\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
