/*
 * Encodes as JSON the argument-free getClipboardData call, bound directly to
 * _naSystem.getClipboardData with the jsonString invoke style instead of a dispatch entry.
 */
package com.baidu.pyramid;

public class swan_v8getClipboardDataScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getClipboardData\"," +
                "\"method\": \"_naSwan._naSystem.getClipboardData\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getClipboardData\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
