/*
 * Describes canvasGetImageData at /canvas/getImageData as a JSON constant for
 * _naSwan.Bdbox_android_jsbridge.dispatch, invoked as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8canvasGetImageDataScheme {

    /**
     * The region coordinates x, y, width and height are typed as plain string, not numbers. The
     * slaveId arg here carries a trailing '='.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}," +
    "{\"name\":\"canvasId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"x\"," +
    "\"value\":\"string\"},{\"name\":\"y\",\"value\":\"string\"},{\"name\":\"width\",\"value\":\"string\"}," +
    "{\"name\":\"height\",\"value\":\"string\"},{\"name\":\"slaveId\",\"value\":\"string=\"}],\"path\":\"/canvas" +
    "/getImageData\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":" +
    "\"canvasGetImageData\",\"invoke\":\"swan.method.url\"}";
}
