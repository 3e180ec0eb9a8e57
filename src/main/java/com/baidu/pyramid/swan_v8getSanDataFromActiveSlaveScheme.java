/*
 * Encodes as JSON the argument-free getSanDataFromActiveSlave call, dispatched through
 * Bdbox_android_jsbridge with the url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getSanDataFromActiveSlaveScheme {
    /**
     * The path sits under /sConsole/ instead of at the root.
     */
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/sConsole/getSanDataFromActiveSlave\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getSanDataFromActiveSlave\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
