/*
 * JSON description of ARCamera.stopRecord at path /ARCamera/stopRecord, taking only the three
 * string ids slaveId, ARCameraId and componentId.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_stopRecordScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"}],\"path\":\"/ARCamera/stopRecord\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.stopRecord\",\"invoke\":\"swan.method.url\"}";
}
