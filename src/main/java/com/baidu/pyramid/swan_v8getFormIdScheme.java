/*
 * Encodes as JSON the getFormId call, dispatched through Bdbox_android_jsbridge at /getFormId with
 * the url invoke style under swanAPI.
 */
package com.baidu.pyramid;

public class swan_v8getFormIdScheme {
    /**
     * All six arguments carry the = optional mark, cb included, whereas every other descriptor
     * here that declares cb types it as plain string. templateId accepts the union string|Array,
     * skipSubscribeAuthorize is a boolean and the remaining four are strings.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"skipSubscribeAuthorize\"," +
                "    \"value\": \"boolean=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"subscribeId\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"templateId\"," +
                "    \"value\": \"string|Array=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"reportType\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"invokeFrom\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string=\"" +
                "  }" +
                "]," +
                "\"path\": \"/getFormId\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getFormId\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
