/*
 * JSON description of ARCamera.startRecord at /ARCamera/startRecord. It takes the three string ids
 * plus two more string arguments, onProgressUpdate and stopCallback.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_startRecordScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"onProgressUpdate\",\"value\":\"string=\"},{\"name\":\"stopCallback\",\"value\":\"string=\"}],\"path\":\"/ARCamera/startRecord\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.startRecord\",\"invoke\":\"swan.method.url\"}";
}
