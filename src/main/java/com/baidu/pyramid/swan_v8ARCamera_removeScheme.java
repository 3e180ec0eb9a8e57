/*
 * JSON description of the ARCamera.remove call at path /ARCamera/remove. Its five string arguments
 * match the first five of the insert call's list, slaveId through parentId.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_removeScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},{\"name\":\"parentId\",\"value\":\"string\"}],\"path\":\"/ARCamera/remove\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.remove\",\"invoke\":\"swan.method.url\"}";
}
