/*
 * Encodes as JSON the getStorage call, bound directly to _naStorage.getStorage with the jsonString
 * invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getStorageScheme {
    /**
     * Its only argument, key, is a string without the = mark, and no cb is declared.
     */
    public static final String schemeDescription = "{" +
                "\"args\": [" +
                "  {" +
                "    \"name\": \"key\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getStorage\"," +
                "\"method\": \"_naSwan._naStorage.getStorage\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getStorage\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
