/*
 * JSON description of the ARCamera.detect call, whose path is /ARCamera/detectContent rather than
 * its name. It takes slaveId, ARCameraId, componentId, detectType and a cb string.
 */
package com.baidu.pyramid;

public class swan_v8ARCamera_detectScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"ARCameraId\",\"value\":\"string=\"},{\"name\":\"componentId\",\"value\":\"string=\"},{\"name\":\"detectType\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/ARCamera/detectContent\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ARCamera.detect\",\"invoke\":\"swan.method.url\"}";
}
