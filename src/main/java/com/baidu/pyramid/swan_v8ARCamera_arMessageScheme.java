/*
 * Holds the bridge call description for ARCamera.arMessage as one JSON string constant. It lists
 * four arguments, messageData typed Object plus the ARCameraId, componentId and slaveId strings,
 * and path /ARCamera/arMessage.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_arMessageScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"messageData\",\"value\":\"Object=\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"slaveId\",\"value\":\"string=\"}],\"path\":\"/ARCamera/arMessage\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.arMessage\",\"invoke\":\"swan.method.url\"}";
}
