/*
 * JSON description of ARCamera.takePhoto at path /ARCamera/takePhoto, taking only the three string
 * ids slaveId, ARCameraId and componentId.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_takePhotoScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"}],\"path\":\"/ARCamera/takePhoto\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.takePhoto\",\"invoke\":\"swan.method.url\"}";
}
