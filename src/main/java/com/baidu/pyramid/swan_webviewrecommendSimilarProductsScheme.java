/*
 * Describes the recommendSimilarProducts call as JSON text. Its args match recommendProducts, cb
 * then data, and only its path and name differ.
 */
package com.baidu.pyramid;

public class swan_webviewrecommendSimilarProductsScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"cb\",\"value\":\"string\"},"
			+ "{\"name\":\"data\",\"value\":\"object=\"}],"
			+ "\"path\":\"/recommendSimilarProducts\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"recommendSimilarProducts\","
			+ "\"invoke\":\"swan.method.url\"}";
}
