/*
 * Encodes as JSON the getSwanId call, bound directly to _naSetting.getSwanId with the jsonString
 * invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getSwanIdScheme {
    /**
     * Its single argument is cb, a string without the = mark, in the same layout as getSetting.
     */
    public static final String schemeDescription = "{" +
                "\"args\": [{" +
                "  \"name\": \"cb\"," +
                "  \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getSwanId\"," +
                "\"method\": \"_naSwan._naSetting.getSwanId\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getSwanId\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
