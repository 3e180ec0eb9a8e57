/*
 * Describes the pageInfo.post call as JSON text with three args. pageInfo is typed Object= with a
 * capital O, unlike the lowercase object used by several sibling schemes.
 */
package com.baidu.pyramid;

public class swan_webviewpageInfo_postScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"pageInfo\",\"value\":\"Object=\"},"
			+ "{\"name\":\"type\",\"value\":\"string\"},"
			+ "{\"name\":\"url\",\"value\":\"string\"}],"
			+ "\"path\":\"/postPageInfo\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"pageInfo.post\","
			+ "\"invoke\":\"swan.method.url\"}";
}
