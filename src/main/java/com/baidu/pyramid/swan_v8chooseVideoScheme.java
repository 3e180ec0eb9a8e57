/*
 * Describes chooseVideo at /chooseVideo for _naSwan.Bdbox_android_jsbridge.dispatch as
 * swan.method.url. Only cb is bare; sourceType is string[]=, compressed is boolean=, and
 * maxDuration and camera are string=.
 */
package com.baidu.pyramid;

public class swan_v8chooseVideoScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"},{\"name\"" +
    ":\"sourceType\",\"value\":\"string[]=\"},{\"name\":\"compressed\",\"value\":\"boolean=\"},{\"name\"" +
    ":\"maxDuration\",\"value\":\"string=\"},{\"name\":\"camera\",\"value\":\"string=\"}],\"path\":\"/" +
    "chooseVideo\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
    "\"name\":\"chooseVideo\",\"invoke\":\"swan.method.url\"}";
}
