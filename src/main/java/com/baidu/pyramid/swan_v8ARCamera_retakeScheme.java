/*
 * JSON description of ARCamera.retake: three string ids and a boolean reset. Its path is
 * /ARCamera/update, the same one the update description uses.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_retakeScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"reset\",\"value\":\"boolean=\"}],\"path\":\"/ARCamera/update\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.retake\",\"invoke\":\"swan.method.url\"}";
}
