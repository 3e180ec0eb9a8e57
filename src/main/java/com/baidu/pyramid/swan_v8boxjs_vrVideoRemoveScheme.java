/*
 * Declares, as one JSON string constant, the boxjs.vrVideoRemove entry at path /vrvideo/remove,
 * with method _naSwan.Bdbox_android_jsbridge.dispatch and swan.method.url invocation.
 */
package com.baidu.pyramid;

public class swan_v8boxjs_vrVideoRemoveScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"videoId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"}],\"path\":\"/vrvideo/remove\"," +
    "\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"boxjs.vrVideoRemove\",\"invoke\":\"swan.method.url\"}";
}
