/*
 * Encodes as JSON the argument-free getSavedFileList call, dispatched through
 * Bdbox_android_jsbridge with the url invoke style at /file/getSavedFileList, under the same
 * /file/ prefix as getSavedFileInfo.
 */
package com.baidu.pyramid;

public class swan_v8getSavedFileListScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/file/getSavedFileList\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getSavedFileList\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
