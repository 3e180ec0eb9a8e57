/*
 * Describes the previewImage call as JSON text with four args whose types all end in =. urls is
 * typed string[] and images is typed Object[].
 */
package com.baidu.pyramid;

public class swan_webviewpreviewImageScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"urls\",\"value\":\"string[]=\"},"
			+ "{\"name\":\"images\",\"value\":\"Object[]=\"},"
			+ "{\"name\":\"current\",\"value\":\"string=\"},"
			+ "{\"name\":\"from\",\"value\":\"string=\"}],"
			+ "\"path\":\"/previewImage\","
			+ "\"method\":\"_naUtils.previewImage\","
			+ "\"authority\":\"utils\","
			+ "\"name\":\"previewImage\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
