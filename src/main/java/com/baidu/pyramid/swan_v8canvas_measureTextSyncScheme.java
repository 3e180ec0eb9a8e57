/*
 * Describes canvas.measureTextSync at /canvas/measureTextSync. Unlike the other canvas entries
 * here, its method is _naSwan.Bdbox_aiapps_jsbridge.dispatch. It takes slaveId plus canvasId,
 * componentId, text and font, all typed string=.
 */
package com.baidu.pyramid;

public class swan_v8canvas_measureTextSyncScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"canvasId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":" +
    "\"text\",\"value\":\"string=\"},{\"name\":\"font\",\"value\":\"string=\"}],\"path\":\"/canvas/measureTextSync\"," +
    "\"method\":\"_naSwan.Bdbox_aiapps_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"canvas.measureTextSync\"," +
    "\"invoke\":\"swan.method.url\"}";
}
