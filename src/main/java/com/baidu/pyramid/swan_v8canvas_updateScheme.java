/*
 * Describes canvas.update at /canvas/update for _naSwan.Bdbox_android_jsbridge.dispatch, invoked
 * as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8canvas_updateScheme {

    /**
     * The seven args repeat canvas.insert's list and types exactly, so a change to one list is not
     * picked up by the other.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"canvasId\",\"value\":\"string=\"}," +
    "{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":" +
    "\"hide\",\"value\":\"string\"},{\"name\":\"disableScroll\",\"value\":\"string\"},{\"name\":\"gesture\"," +
    "\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object\"}],\"path\":\"/canvas/update\",\"method" +
    "\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"canvas.update\"," +
    "\"invoke\":\"swan.method.url\"}";
}
