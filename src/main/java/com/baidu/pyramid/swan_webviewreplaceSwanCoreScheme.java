/*
 * Describes the replaceSwanCore call as JSON text under /debug/replaceSwanCore. Its url and cb are
 * typed string with no trailing =, unlike replaceGameCore.
 */
package com.baidu.pyramid;

public class swan_webviewreplaceSwanCoreScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"url\",\"value\":\"string\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"}],"
			+ "\"path\":\"/debug/replaceSwanCore\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"replaceSwanCore\","
			+ "\"invoke\":\"swan.method.url\"}";
}
