/*
 * Encodes as JSON the argument-free getFileSystemManager call, bound to
 * _naSwan.getFileSystemManager with the jsonString invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getFileSystemManagerScheme {
    /**
     * Its path is the bare root /.
     */
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/\"," +
                "\"method\": \"_naSwan.getFileSystemManager\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getFileSystemManager\"," +
                "\"invoke\": \"swan.method.jsonString\"" +
            "}";
}
