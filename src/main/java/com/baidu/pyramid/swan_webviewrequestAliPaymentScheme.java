/*
 * Describes a payment call as JSON text whose four args, method, authority and invoke match
 * requestPayment exactly. Only the path and name values differ, and orderInfo and cb are the args
 * that lack a trailing =.
 */
package com.baidu.pyramid;

public class swan_webviewrequestAliPaymentScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"orderInfo\",\"value\":\"string\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"},"
			+ "{\"name\":\"from\",\"value\":\"string=\"},"
			+ "{\"name\":\"version\",\"value\":\"string=\"}],"
			+ "\"path\":\"/requestAliPayment\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"BDWallet\","
			+ "\"name\":\"requestAliPayment\","
			+ "\"invoke\":\"swan.method.url\"}";
}
