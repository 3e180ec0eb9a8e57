/*
 * Describes canvasPutImageData at /canvas/putImageData for
 * _naSwan.Bdbox_android_jsbridge.dispatch, invoked as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8canvasPutImageDataScheme {

    /**
     * Unlike canvasGetImageData, height is string= while x, y and width stay plain string. A bare
     * data string is added between cb and canvasId.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}," +
    "{\"name\":\"data\",\"value\":\"string\"},{\"name\":\"canvasId\",\"value\":\"string=\"},{\"name\":" +
    "\"componentId\",\"value\":\"string=\"},{\"name\":\"x\",\"value\":\"string\"},{\"name\":\"y\",\"value\":" +
    "\"string\"},{\"name\":\"width\",\"value\":\"string\"},{\"name\":\"height\",\"value\":\"string=\"}," +
    "{\"name\":\"slaveId\",\"value\":\"string=\"}],\"path\":\"/canvas/putImageData\",\"method\":\"_naSwan." +
    "Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"canvasPutImageData\",\"invoke\":" +
    "\"swan.method.url\"}";
}
