/*
 * Describes the recorder.resume call as JSON text. Its args array is empty and its path is
 * /recorder/resume.
 */
package com.baidu.pyramid;

public class swan_webviewrecorder_resumeScheme {
	public final static String schemeDescription =
			"{\"args\":[],"
			+ "\"path\":\"/recorder/resume\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"recorder.resume\","
			+ "\"invoke\":\"swan.method.url\"}";
}
