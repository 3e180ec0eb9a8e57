/*
 * Describes the saveFile call as JSON text with a single tempFilePath string arg and the path
 * /file/save.
 */
package com.baidu.pyramid;

public class swan_webviewsaveFileScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"tempFilePath\",\"value\":\"string\"}],"
			+ "\"path\":\"/file/save\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"saveFile\","
			+ "\"invoke\":\"swan.method.url\"}";
}
