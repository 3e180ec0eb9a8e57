/*
 * Describes camera.startRecord at /camera/startRecord, taking a slaveId and a timeoutCallback
 * string, both without a trailing '=', invoked as swan.method.url via the jsbridge dispatch.
 */
package com.baidu.pyramid;

public class swan_v8camera_startRecordScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"timeoutCallback\",\"value\":\"string\"}],\"path\":\"/camera/startRecord\",\"method\":\"_naSwan" +
    ".Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"camera.startRecord\",\"invoke\":\"swan" +
    ".method.url\"}";
}
