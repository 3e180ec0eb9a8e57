/*
 * Encodes as JSON the downloadPackages bridge call, routed through Bdbox_android_jsbridge.dispatch
 * at /downloadPackages under swanAPI with the url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8downloadPackagesScheme {
    /**
     * appKeys is typed Array with no = mark, while appType and netconf are strings marked
     * optional.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"appKeys\"," +
                "    \"value\": \"Array\"" +
                "  }," +
                "  {" +
                "    \"name\": \"appType\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"netconf\"," +
                "    \"value\": \"string=\"" +
                "  }" +
                "]," +
                "\"path\": \"/downloadPackages\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"downloadPackages\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
