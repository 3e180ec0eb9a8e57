/*
 * Describes the postMessage call as JSON text with two args, webviewid and message, both typed
 * string without a trailing =.
 */
package com.baidu.pyramid;

public class swan_webviewpostMessageScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"webviewid\",\"value\":\"string\"},"
			+ "{\"name\":\"message\",\"value\":\"string\"}],"
			+ "\"path\":\"/postMessage\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"postMessage\","
			+ "\"invoke\":\"swan.method.url\"}";
}
