/*
 * Encodes as JSON the getCloudUrl call, dispatched through Bdbox_android_jsbridge with the url
 * invoke style under swanAPI; its path /cloudGetUrl does not match the name getCloudUrl.
 */
package com.baidu.pyramid;

public class swan_v8getCloudUrlScheme {
    /**
     * stringMap is the only argument whose value is a nested object, a type that maps fileID to
     * string, instead of a type string, so its braces must stay balanced on edit. fileMap is typed
     * Object and, like service, api and cb, has no = mark.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"service\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"api\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"stringMap\"," +
                "    \"value\": {" +
                "    \"type\": {" +
                "    \"fileID\": \"string\"" +
                "  }" +
                "  }" +
                "  }," +
                "  {" +
                "    \"name\": \"fileMap\"," +
                "    \"value\": \"Object\"" +
                "  }," +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/cloudGetUrl\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getCloudUrl\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
