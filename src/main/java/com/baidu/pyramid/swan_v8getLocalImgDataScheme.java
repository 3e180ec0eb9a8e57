/*
 * Encodes as JSON the getLocalImgData call, dispatched through Bdbox_android_jsbridge at
 * /getLocalImgData with the url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getLocalImgDataScheme {
    /**
     * filePath carries the = mark here, whereas getFileInfo and getSavedFileInfo type it as plain
     * string.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"filePath\"," +
                "    \"value\": \"string=\"" +
                "  }" +
                "]," +
                "\"path\": \"/getLocalImgData\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getLocalImgData\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
