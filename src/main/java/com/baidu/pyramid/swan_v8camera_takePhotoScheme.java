/*
 * Describes camera.takePhoto at /camera/takePhoto: a slaveId string plus a quality arg typed
 * string=, sent through _naSwan.Bdbox_android_jsbridge.dispatch as swan.method.url.
 */
package com.baidu.pyramid;

public class swan_v8camera_takePhotoScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"}," +
    "{\"name\":\"quality\",\"value\":\"string=\"}],\"path\":\"/camera/takePhoto\",\"method\":\"_naSwan.Bdbox_android" +
    "_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"camera.takePhoto\",\"invoke\":\"swan.method.url\"}";
}
