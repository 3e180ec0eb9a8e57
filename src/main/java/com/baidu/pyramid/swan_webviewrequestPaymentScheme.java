/*
 * Describes the requestPayment call as JSON text. orderInfo and cb are typed string, from and
 * version are typed string=, and the authority is something other than swanAPI.
 */
package com.baidu.pyramid;

public class swan_webviewrequestPaymentScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"orderInfo\",\"value\":\"string\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"},"
			+ "{\"name\":\"from\",\"value\":\"string=\"},"
			+ "{\"name\":\"version\",\"value\":\"string=\"}],"
			+ "\"path\":\"/requestPayment\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"BDWallet\","
			+ "\"name\":\"requestPayment\","
			+ "\"invoke\":\"swan.method.url\"}";
}
