/*
 * Describes the openShare call as JSON text: nineteen named, typed args, then the path, method,
 * authority, name and invoke keys.
 */
package com.baidu.pyramid;

public class swan_webviewopenShareScheme {
	/**
	 * All the pieces joined by + are string literals, so Java folds them into one compile-time
	 * constant that is inlined into every class that reads it, and changing the text means
	 * recompiling those readers. Each piece must keep its escaped quotes and trailing comma, or
	 * the joined text no longer parses as JSON. Only mediaType takes an object value: a oneOf list
	 * of eight strings.
	 */
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"title\",\"value\":\"string=\"},"
			+ "{\"name\":\"content\",\"value\":\"string=\"},"
			+ "{\"name\":\"imageUrl\",\"value\":\"string=\"},"
			+ "{\"name\":\"path\",\"value\":\"string=\"},"
			+ "{\"name\":\"pannel\",\"value\":\"Array\"},"
			+ "{\"name\":\"defaultPannel\",\"value\":\"Array\"},"
			+ "{\"name\":\"linkUrl\",\"value\":\"string\"},"
			+ "{\"name\":\"mediaType\",\"value\":{\"oneOf\":[\"ugc_forward\",\"weixin_friend\",\"weixin_timeline\",\"baiduhi\",\"sinaweibo\",\"qqfriend\",\"qqdenglu\",\"baidu_friend\"]}},"
			+ "{\"name\":\"categoryData\",\"value\":\"object\"},"
			+ "{\"name\":\"type\",\"value\":\"string\"},"
			+ "{\"name\":\"source\",\"value\":\"string\"},"
			+ "{\"name\":\"shareUrl\",\"value\":\"string=\"},"
			+ "{\"name\":\"minver\",\"value\":\"string=\"},"
			+ "{\"name\":\"command\",\"value\":\"object=\"},"
			+ "{\"name\":\"banner\",\"value\":\"object=\"},"
			+ "{\"name\":\"categoryInfo\",\"value\":\"object=\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"},"
			+ "{\"name\":\"snapshot\",\"value\":\"boolean\"},"
			+ "{\"name\":\"forceLightTheme\",\"value\":\"boolean\"}],"
			+ "\"path\":\"/share\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"openShare\","
			+ "\"invoke\":\"swan.method.url\"}";
}
