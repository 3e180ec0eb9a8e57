/*
 * Describes camera.stopRecord at /camera/stopRecord with a single slaveId string arg, invoked as
 * swan.method.url through _naSwan.Bdbox_android_jsbridge.dispatch.
 */
package com.baidu.pyramid;

public class swan_v8camera_stopRecordScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}]," +
    "\"path\":\"/camera/stopRecord\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI" +
    "\",\"name\":\"camera.stopRecord\",\"invoke\":\"swan.method.url\"}";
}
