/*
 * Describes the recorder.start call as JSON text with seven args, all with types ending in =. The
 * six settings before cb are typed string=, and cb is object= rather than the string used by most
 * schemes here.
 */
package com.baidu.pyramid;

public class swan_webviewrecorder_startScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"duration\",\"value\":\"string=\"},"
			+ "{\"name\":\"sampleRate\",\"value\":\"string=\"},"
			+ "{\"name\":\"numberOfChannels\",\"value\":\"string=\"},"
			+ "{\"name\":\"encodeBitRate\",\"value\":\"string=\"},"
			+ "{\"name\":\"format\",\"value\":\"string=\"},"
			+ "{\"name\":\"audioSource\",\"value\":\"string=\"},"
			+ "{\"name\":\"cb\",\"value\":\"object=\"}],"
			+ "\"path\":\"/recorder/start\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"recorder.start\","
			+ "\"invoke\":\"swan.method.url\"}";
}
