/*
 * Holds the JSON description for boxjs.vrVideoUpdate at path /vrvideo/update, invoked as
 * swan.method.url through _naSwan.Bdbox_android_jsbridge.dispatch. It lists the same slaveId,
 * videoId and componentId args as the remove entry, plus display and playback settings.
 */
package com.baidu.pyramid;

public class swan_v8boxjs_vrVideoUpdateScheme {

    /**
     * Only slaveId (string) and position (Object) have a type without a trailing '='. vrVideoMode
     * is the one arg whose value is a nested object, with isRequired false and string fields
     * interactiveMode, displayMode and projectionMode. Some pieces break mid-token, such as
     * between "type" and its colon, so edits must keep quotes and commas balanced across the +
     * joins.
     */
    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"videoId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"position\",\"value\":\"Object\"}," +
    "{\"name\":\"src\",\"value\":\"string=\"},{\"name\":\"parentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"}," +
    "{\"name\":\"gesture\",\"value\":\"string=\"},{\"name\":\"hide\",\"value\":\"boolean=\"},{\"name\":\"vrVideoMode\",\"value\":{\"isRequired\":false,\"type\"" +
    ":{\"interactiveMode\":\"string\",\"displayMode\":\"string\",\"projectionMode\":\"string\"}}},{\"name\":\"showCenterPlayBtn\",\"value\":\"boolean=\"}," +
    "{\"name\":\"showPlayBtn\",\"value\":\"boolean=\"},{\"name\":\"showFullscreenBtn\",\"value\":\"boolean=\"},{\"name\":\"showProgress\",\"value\":\"boolean=\"}" +
    ",{\"name\":\"showNoWifiTip\",\"value\":\"boolean=\"},{\"name\":\"direction\",\"value\":\"string=\"},{\"name\":\"initialTime\"," +
    "\"value\":\"string=\"},{\"name\":\"controls\",\"value\":\"boolean=\"},{\"name\":\"autoplay\",\"value\":\"boolean=\"},{\"name\":\"loop\",\"value\":\"boolean=\"}" +
    ",{\"name\":\"muted\",\"value\":\"boolean=\"},{\"name\":\"poster\",\"value\":\"string=\"}],\"path\":\"/vrvideo/update\",\"method\":\"_naSwan.Bdbox_android_jsbridge" +
    ".dispatch\",\"authority\":\"swanAPI\",\"name\":\"boxjs.vrVideoUpdate\",\"invoke\":\"swan.method.url\"}";
}
