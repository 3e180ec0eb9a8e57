/*
 * Encodes as JSON the argument-free getMenuButtonBoundingClientRect call, sent through
 * Bdbox_aiapps_jsbridge.dispatch at a path equal to the name with a leading slash, using the url
 * invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getMenuButtonBoundingClientRectScheme {
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/getMenuButtonBoundingClientRect\"," +
                "\"method\": \"_naSwan.Bdbox_aiapps_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getMenuButtonBoundingClientRect\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
