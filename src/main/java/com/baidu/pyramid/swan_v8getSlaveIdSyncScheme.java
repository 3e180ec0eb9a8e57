/*
 * Encodes as JSON the argument-free getSlaveIdSync call, bound directly to
 * _naSetting.getSlaveIdSync with the jsonString invoke style, unlike the sync calls sent through
 * the aiapps dispatch entry.
 */
package com.baidu.pyramid;

public class swan_v8getSlaveIdSyncScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getSlaveIdSync\"," +
                "\"method\": \"_naSwan._naSetting.getSlaveIdSync\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getSlaveIdSync\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
