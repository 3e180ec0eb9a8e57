/*
 * Describes the recorder.stop call as JSON text with no args. It shares its method, authority and
 * invoke with pause and resume.
 */
package com.baidu.pyramid;

public class swan_webviewrecorder_stopScheme {
	public final static String schemeDescription =
			"{\"args\":[],"
			+ "\"path\":\"/recorder/stop\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"recorder.stop\","
			+ "\"invoke\":\"swan.method.url\"}";
}
