/*
 * Describes the removeSavedFile call as JSON text with one filePath string arg and the path
 * /file/removeSavedFile.
 */
package com.baidu.pyramid;

public class swan_webviewremoveSavedFileScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"filePath\",\"value\":\"string\"}],"
			+ "\"path\":\"/file/removeSavedFile\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"removeSavedFile\","
			+ "\"invoke\":\"swan.method.url\"}";
}
