/*
 * JSON description of the ARCamera.update call at path /ARCamera/update.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_updateScheme {
	/**
	 * Its ten-argument list matches the ARCamera.insert description exactly; only the path and
	 * name differ, so keep the two lists in step when editing one.
	 */
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"boolean\"},{\"name\":\"ARKey\",\"value\":\"string\"},{\"name\":\"ARType\",\"value\":\"string\"},{\"name\":\"flash\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object\"}],\"path\":\"/ARCamera/update\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.update\",\"invoke\":\"swan.method.url\"}";
}
