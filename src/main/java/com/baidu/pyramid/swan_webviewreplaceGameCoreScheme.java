/*
 * Describes the replaceGameCore call as JSON text under the path /debug/replaceGameCore. Both url
 * and cb are typed string= here.
 */
package com.baidu.pyramid;

public class swan_webviewreplaceGameCoreScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"url\",\"value\":\"string=\"},"
			+ "{\"name\":\"cb\",\"value\":\"string=\"}],"
			+ "\"path\":\"/debug/replaceGameCore\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"replaceGameCore\","
			+ "\"invoke\":\"swan.method.url\"}";
}
