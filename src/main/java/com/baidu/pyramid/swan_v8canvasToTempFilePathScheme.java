/*
 * Describes canvasToTempFilePath at /canvas/toTempFilePath as a JSON constant for
 * _naSwan.Bdbox_android_jsbridge.dispatch, invoked as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8canvasToTempFilePathScheme {

    /**
     * Of the twelve args, cb is the only one with a bare string type. The region x, y, width and
     * height, the destWidth and destHeight pair, fileType and quality all carry a trailing '='.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"canvasId\",\"value\":\"string=\"}," +
    "{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"x\",\"value\":\"string=\"},{\"name\":" +
    "\"y\",\"value\":\"string=\"},{\"name\":\"width\",\"value\":\"string=\"},{\"name\":\"height\"," +
    "\"value\":\"string=\"},{\"name\":\"destWidth\",\"value\":\"string=\"},{\"name\":\"destHeight\"," +
    "\"value\":\"string=\"},{\"name\":\"fileType\",\"value\":\"string=\"},{\"name\":\"quality\",\"value" +
    "\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"slaveId\",\"value\":\"string=\"}]," +
    "\"path\":\"/canvas/toTempFilePath\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority" +
    "\":\"swanAPI\",\"name\":\"canvasToTempFilePath\",\"invoke\":\"swan.method.url\"}";
}
