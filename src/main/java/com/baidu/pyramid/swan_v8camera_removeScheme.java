/*
 * Describes camera.remove at /camera/remove as a JSON constant for
 * _naSwan.Bdbox_android_jsbridge.dispatch. Its four args are the identifier fields of
 * camera.insert, without placement or flash settings.
 */
package com.baidu.pyramid;

public class swan_v8camera_removeScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"cameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"}]," +
    "\"path\":\"/camera/remove\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"camera.remove\",\"invoke\":" +
    "\"swan.method.url\"}";
}
