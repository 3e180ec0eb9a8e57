/*
 * Describes canvas.remove at /canvas/remove, taking only canvasId and componentId (string=) and a
 * bare slaveId string, via the jsbridge dispatch as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8canvas_removeScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"canvasId\",\"value\":\"string=\"}," +
    "{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"slaveId\",\"value\":\"string\"}],\"path\":\"/canvas/remove\"," +
    "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"canvas.remove\"," +
    "\"invoke\":\"swan.method.url\"}";
}
