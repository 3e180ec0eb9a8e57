/*
 * Encodes as JSON the argument-free getAutoRotationSync call.
 */
package com.baidu.pyramid;

public class swan_v8getAutoRotationSyncScheme {
    /**
     * It goes through Bdbox_aiapps_jsbridge.dispatch rather than the Bdbox_android_jsbridge entry,
     * keeping the url invoke style and an empty args array.
     */
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getAutoRotationSync\"," +
                "\"method\": \"_naSwan.Bdbox_aiapps_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getAutoRotationSync\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
