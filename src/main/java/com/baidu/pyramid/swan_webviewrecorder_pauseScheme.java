/*
 * Describes the recorder.pause call as JSON text with an empty args array, so it lists no
 * arguments.
 */
package com.baidu.pyramid;

public class swan_webviewrecorder_pauseScheme {
	public final static String schemeDescription =
			"{\"args\":[],"
			+ "\"path\":\"/recorder/pause\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"recorder.pause\","
			+ "\"invoke\":\"swan.method.url\"}";
}
