/*
 * Describes the recognizeImage call as JSON text with six args. categoryList, typed object[], and
 * cb are the two whose types lack a trailing =, and the path is /imageRecognition.
 */
package com.baidu.pyramid;

public class swan_webviewrecognizeImageScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"currentIndex\",\"value\":\"number=\"},"
			+ "{\"name\":\"categoryList\",\"value\":\"object[]\"},"
			+ "{\"name\":\"subCategory\",\"value\":\"string=\"},"
			+ "{\"name\":\"showTitle\",\"value\":\"boolean=\"},"
			+ "{\"name\":\"customTips\",\"value\":\"Object=\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"}],"
			+ "\"path\":\"/imageRecognition\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"recognizeImage\","
			+ "\"invoke\":\"swan.method.url\"}";
}
