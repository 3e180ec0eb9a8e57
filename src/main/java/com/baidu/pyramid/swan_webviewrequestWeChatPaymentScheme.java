/*
 * Describes a payment call as JSON text with five args. src is typed string and extraData Object,
 * while cb, from and version all end in =. Its authority matches requestPayment.
 */
package com.baidu.pyramid;

public class swan_webviewrequestWeChatPaymentScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"src\",\"value\":\"string\"},"
			+ "{\"name\":\"extraData\",\"value\":\"Object\"},"
			+ "{\"name\":\"cb\",\"value\":\"string=\"},"
			+ "{\"name\":\"from\",\"value\":\"string=\"},"
			+ "{\"name\":\"version\",\"value\":\"string=\"}],"
			+ "\"path\":\"/requestWeChatPayment\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"BDWallet\","
			+ "\"name\":\"requestWeChatPayment\","
			+ "\"invoke\":\"swan.method.url\"}";
}
