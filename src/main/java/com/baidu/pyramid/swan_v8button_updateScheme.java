/*
 * Describes button.update at /button/update as a JSON constant for
 * _naSwan.Bdbox_android_jsbridge.dispatch, invoked as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8button_updateScheme {

    /**
     * The args array is identical to button.insert's, including text and the bare slaveId and
     * parentId types, so a change to one list is not picked up by the other.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"gesture\",\"value\":\"string=\"}," +
    "{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"}," +
    "{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object=\"},{\"name\":\"style\",\"value\":\"Object=\"}," +
    "{\"name\":\"buttonId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"text\",\"value\":\"string\"}]," +
    "\"path\":\"/button/update\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"button.update\"," +
    "\"invoke\":\"swan.method.url\"}";
}
