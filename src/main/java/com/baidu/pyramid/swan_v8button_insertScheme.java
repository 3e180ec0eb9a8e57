/*
 * Describes, as a JSON constant, the button.insert call at /button/insert, sent via
 * _naSwan.Bdbox_android_jsbridge.dispatch as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8button_insertScheme {

    /**
     * Of the ten args, only slaveId, parentId and text have types without a trailing '='. The hide
     * arg is typed string rather than boolean.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"gesture\",\"value\":\"string=\"}," +
    "{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"}," +
    "{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object=\"},{\"name\":\"style\",\"value\":\"Object=\"}," +
    "{\"name\":\"buttonId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"text\",\"value\":\"string\"}]," +
    "\"path\":\"/button/insert\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"button.insert\"," +
    "\"invoke\":\"swan.method.url\"}";
}
