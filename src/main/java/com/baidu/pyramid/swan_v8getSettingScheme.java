/*
 * Encodes as JSON the getSetting call, bound directly to _naSetting.getSetting with the jsonString
 * invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getSettingScheme {
    /**
     * The args array opens its single cb entry on the same line, a layout difference only, since
     * JSON ignores that whitespace.
     */
    public static final String schemeDescription = "{" +
                "\"args\": [{" +
                "  \"name\": \"cb\"," +
                "  \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getSetting\"," +
                "\"method\": \"_naSwan._naSetting.getSetting\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getSetting\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
