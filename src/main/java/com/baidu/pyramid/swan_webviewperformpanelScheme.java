/*
 * Describes the performpanel call as JSON text with a single arg, data, typed Array, and the path
 * /performancePanel.
 */
package com.baidu.pyramid;

public class swan_webviewperformpanelScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"data\",\"value\":\"Array\"}],"
			+ "\"path\":\"/performancePanel\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"performpanel\","
			+ "\"invoke\":\"swan.method.url\"}";
}
