/*
 * JSON description of the ARCamera.insert call at path /ARCamera/insert, taking ten arguments that
 * mix string, boolean and Object types.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_insertScheme {
	/**
	 * The argument list is the same as in the ARCamera.update description: the ids, parentId, a
	 * hide flag, ARKey, ARType, flash and a position object.
	 */
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},{\"name\":\"parentId\",\"value\":\"string\"},{\"name\":\"hide\",\"value\":\"boolean\"},{\"name\":\"ARKey\",\"value\":\"string\"},{\"name\":\"ARType\",\"value\":\"string\"},{\"name\":\"flash\",\"value\":\"string\"},{\"name\":\"position\",\"value\":\"Object\"}],\"path\":\"/ARCamera/insert\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.insert\",\"invoke\":\"swan.method.url\"}";
}
