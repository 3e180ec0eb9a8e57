/*
 * Encodes as JSON the argument-free getMediaVolumeSync call, sent through
 * Bdbox_aiapps_jsbridge.dispatch with the url invoke style under the swanAPI authority.
 */
package com.baidu.pyramid;

public class swan_v8getMediaVolumeSyncScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getMediaVolumeSync\"," +
                "\"method\": \"_naSwan.Bdbox_aiapps_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getMediaVolumeSync\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
