/*
 * Holds the bridge call description for ARCamera.changeARStatus as one JSON string constant. It
 * lists six string arguments, from slaveId and ARCameraId through ARKey, ARType and status, and
 * path /ARCamera/changeARStatus.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_changeARStatusScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"ARKey\",\"value\":\"string=\"},{\"name\":\"ARType\",\"value\":\"string=\"},{\"name\":\"status\",\"value\":\"string=\"}],\"path\":\"/ARCamera/changeARStatus\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.changeARStatus\",\"invoke\":\"swan.method.url\"}";
}
