/*
 * Describes canvas.drawCanvas at /canvas/drawCanvas, invoked as swan.method.url via
 * _naSwan.Bdbox_android_jsbridge.dispatch.
 */
package com.baidu.pyramid;

public class swan_v8canvas_drawCanvasScheme {

    /**
     * The slaveId, actions and cb args have bare string types. The canvasId, componentId and
     * reserve args carry a trailing '='.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"canvasId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\"" +
    ":\"actions\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"reserve\"," +
    "\"value\":\"string=\"}],\"path\":\"/canvas/drawCanvas\",\"method\":\"_naSwan.Bdbox_android_jsbridge." +
    "dispatch\",\"authority\":\"swanAPI\",\"name\":\"canvas.drawCanvas\",\"invoke\":\"swan.method.url\"}";
}
