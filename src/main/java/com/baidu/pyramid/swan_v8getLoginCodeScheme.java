/*
 * Encodes as JSON the getLoginCode call, bound directly to _naAccount.getLoginCode with the
 * jsonString invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getLoginCodeScheme {
    /**
     * timeout is the only number-typed argument among these descriptors and carries the = optional
     * mark, while cb is a string without it.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"timeout\"," +
                "    \"value\": \"number=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getLoginCode\"," +
                "\"method\": \"_naSwan._naAccount.getLoginCode\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getLoginCode\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
