/*
 * Encodes as JSON the getSavedFileInfo call, dispatched through Bdbox_android_jsbridge at
 * /file/getSavedFileInfo with the url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getSavedFileInfoScheme {
    /**
     * Its one argument, filePath, is a string without the = mark.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"filePath\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/file/getSavedFileInfo\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getSavedFileInfo\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
