/*
 * Describes the recommendProducts call as JSON text with a cb string arg and a data arg typed
 * object=, on the path /recommendProducts.
 */
package com.baidu.pyramid;

public class swan_webviewrecommendProductsScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"cb\",\"value\":\"string\"},"
			+ "{\"name\":\"data\",\"value\":\"object=\"}],"
			+ "\"path\":\"/recommendProducts\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"recommendProducts\","
			+ "\"invoke\":\"swan.method.url\"}";
}
