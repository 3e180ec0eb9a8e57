/*
 * Encodes as JSON the getStorageSync call, bound directly to _naStorage.getStorageSync with the
 * jsonString invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getStorageSyncScheme {
    /**
     * The args list matches getStorage, a single key string, so only the path, name and method
     * tell the two apart.
     */
    public static final String schemeDescription = "{" +
                "\"args\": [" +
                "  {" +
                "    \"name\": \"key\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getStorageSync\"," +
                "\"method\": \"_naSwan._naStorage.getStorageSync\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getStorageSync\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
