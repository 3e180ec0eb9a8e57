/*
 * Describes the removeComponentFromFullScreenSync call as JSON text. Its method is
 * Bdbox_aiapps_jsbridge.dispatch, not the Bdbox_android_jsbridge.dispatch of many sibling schemes,
 * and componentId is typed Array=.
 */
package com.baidu.pyramid;

public class swan_webviewremoveComponentFromFullScreenSyncScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"componentId\",\"value\":\"Array=\"},"
			+ "{\"name\":\"slaveId\",\"value\":\"string=\"}],"
			+ "\"path\":\"/removeComponentFromFullScreenSync\","
			+ "\"method\":\"Bdbox_aiapps_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"removeComponentFromFullScreenSync\","
			+ "\"invoke\":\"swan.method.url\"}";
}
