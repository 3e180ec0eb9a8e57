/*
 * Describes the button.remove call at /button/remove as a JSON constant, dispatched through
 * _naSwan.Bdbox_android_jsbridge.dispatch with swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8button_removeScheme {

    /**
     * The args match button.insert minus text, so slaveId and parentId are the only types lacking
     * a trailing '='.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"gesture\",\"value\":\"string=\"}," +
    "{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"}," +
    "{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object=\"},{\"name\":\"style\",\"value\":\"Object=\"}," +
    "{\"name\":\"buttonId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"}],\"path\":\"/button/remove\",\"method" +
    "\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"button.remove\",\"invoke\":\"swan.method.url\"}";
}
