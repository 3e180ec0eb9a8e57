/*
 * Describes canvas.insert at /canvas/insert for _naSwan.Bdbox_android_jsbridge.dispatch, invoked
 * as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8canvas_insertScheme {

    /**
     * Only canvasId and componentId carry a trailing '='. The hide, disableScroll and gesture args
     * are typed string rather than boolean, and position is an Object.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"canvasId\",\"value\":\"string=\"}," +
    "{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":" +
    "\"hide\",\"value\":\"string\"},{\"name\":\"disableScroll\",\"value\":\"string\"},{\"name\":\"gesture\"," +
    "\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object\"}],\"path\":\"/canvas/insert\"," +
    "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"canvas." +
    "insert\",\"invoke\":\"swan.method.url\"}";
}
