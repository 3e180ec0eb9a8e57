/*
 * Describes chooseLocation, whose path sits under /map as /map/chooseLocation, taking one cb
 * string and invoked as swan.method.url through the jsbridge dispatch.
 */
package com.baidu.pyramid;

public class swan_v8chooseLocationScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":" +
    "\"/map/chooseLocation\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\"," +
    "\"name\":\"chooseLocation\",\"invoke\":\"swan.method.url\"}";
}
