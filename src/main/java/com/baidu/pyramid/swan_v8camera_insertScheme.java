/*
 * Describes camera.insert at /camera/insert as a JSON constant, dispatched through
 * _naSwan.Bdbox_android_jsbridge.dispatch as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8camera_insertScheme {

    /**
     * Of the nine args, only cameraId, componentId and viewId carry a trailing '='. The hide arg
     * is boolean and position is an Object.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"cameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"}," +
    "{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"boolean\"},{\"name\":\"devicePosition\",\"value\":\"string\"}," +
    "{\"name\":\"flash\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object\"}],\"path\":\"/camera/insert\",\"method\":\"_naSwan.Bdbox" +
    "_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"camera.insert\",\"invoke\":\"swan.method.url\"}";
}
