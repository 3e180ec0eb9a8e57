/*
 * Encodes as JSON the getFileInfo call, dispatched through Bdbox_android_jsbridge with the url
 * invoke style at /file/getInfo, a path that differs from the name.
 */
package com.baidu.pyramid;

public class swan_v8getFileInfoScheme {
    /**
     * filePath is a string without the = mark, while digestAlgorithm is marked optional.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"filePath\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"digestAlgorithm\"," +
                "    \"value\": \"string=\"" +
                "  }" +
                "]," +
                "\"path\": \"/file/getInfo\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getFileInfo\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
