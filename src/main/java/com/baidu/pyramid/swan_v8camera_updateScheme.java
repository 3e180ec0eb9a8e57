/*
 * Describes camera.update at /camera/update as a JSON constant for
 * _naSwan.Bdbox_android_jsbridge.dispatch, invoked as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8camera_updateScheme {

    /**
     * The nine args repeat camera.insert's list exactly, with the same split between bare types
     * and the '='-suffixed cameraId, componentId and viewId.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"cameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"}," +
    "{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"boolean\"},{\"name\":\"devicePosition\",\"value\":\"string\"}," +
    "{\"name\":\"flash\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object\"}],\"path\":\"/camera/update\",\"method\":\"_naSwan.Bdbox" +
    "_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"camera.update\",\"invoke\":\"swan.method.url\"}";
}
