/*
 * Describes the prefetchAppData call as JSON text with five string args. netconf is the only one
 * whose type ends in =, and the path is /prefetchAppData.
 */
package com.baidu.pyramid;

public class swan_webviewprefetchAppDataScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"schema\",\"value\":\"string\"},"
			+ "{\"name\":\"scene\",\"value\":\"string\"},"
			+ "{\"name\":\"state\",\"value\":\"string\"},"
			+ "{\"name\":\"appKey\",\"value\":\"string\"},"
			+ "{\"name\":\"netconf\",\"value\":\"string=\"}],"
			+ "\"path\":\"/prefetchAppData\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"prefetchAppData\","
			+ "\"invoke\":\"swan.method.url\"}";
}
