/*
 * Encodes as JSON the argument-free getScreenBrightness call, bound directly to
 * _naSystem.getBrightness with the jsonString invoke style; both the path /getBrightness and the
 * method drop the word Screen from the name.
 */
package com.baidu.pyramid;

public class swan_v8getScreenBrightnessScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getBrightness\"," +
                "\"method\": \"_naSwan._naSystem.getBrightness\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getScreenBrightness\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
