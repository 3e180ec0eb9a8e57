/*
 * Encodes as JSON the argument-free getNetworkType call, bound directly to
 * _naNetwork.getNetworkType with the jsonString invoke style and the utils authority instead of
 * swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8getNetworkTypeScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getNetworkType\"," +
                "\"method\": \"_naSwan._naNetwork.getNetworkType\"," +
                "\"authority\": \"utils\"," +
                "\"name\": \"getNetworkType\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
