/*
 * Holds, as one JSON text, the bridge description of the downloadFile call: its seven named
 * arguments and their types, the path /downloadFile, the Bdbox_android_jsbridge.dispatch entry,
 * the swanAPI authority and the swan.method.url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8downloadFileScheme {
    /**
     * Types ending in =, the JSDoc mark for an optional argument, cover filePath, header,
     * headersReceivedEvent and __plugin__, while url, onProgressUpdate and cb carry no mark. Being
     * a compile-time constant built only from literals, the string is inlined into classes that
     * read it, so they must be recompiled after an edit.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"url\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"filePath\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"header\"," +
                "    \"value\": \"object=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"onProgressUpdate\"," +
                "    \"value\": \"string\"" +
                "  }," +
                "  {" +
                "    \"name\": \"headersReceivedEvent\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"__plugin__\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/downloadFile\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"downloadFile\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
