/*
 * Encodes as JSON the getLocation call, bound directly to _naLocationService.getLocation with the
 * jsonString invoke style under swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8getLocationScheme {
    /**
     * Of its four arguments only cb lacks the = mark: type is an optional string, and altitude and
     * needFullAccuracy are optional booleans, with cb placed third between them.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"type\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"altitude\"," +
                "    \"value\": \"boolean=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"needFullAccuracy\"," +
                "    \"value\": \"boolean=\"" +
                "  }" +
                "]," +
                "\"path\": \"/getLocation\"," +
                "\"method\": \"_naSwan._naLocationService.getLocation\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getLocation\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
