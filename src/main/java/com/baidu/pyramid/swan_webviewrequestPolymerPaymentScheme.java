/*
 * Describes the requestPolymerPayment call as JSON text with nine args. Unlike requestPayment,
 * orderInfo is typed object rather than string, and bannedChannels takes string[]=. Only orderInfo
 * and cb lack a trailing =, and the args include __plugin__ and an error entry typed Object=.
 */
package com.baidu.pyramid;

public class swan_webviewrequestPolymerPaymentScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"orderInfo\",\"value\":\"object\"},"
			+ "{\"name\":\"bannedChannels\",\"value\":\"string[]=\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"},"
			+ "{\"name\":\"from\",\"value\":\"string=\"},"
			+ "{\"name\":\"version\",\"value\":\"string=\"},"
			+ "{\"name\":\"slaveId\",\"value\":\"string=\"},"
			+ "{\"name\":\"componentId\",\"value\":\"string=\"},"
			+ "{\"name\":\"__plugin__\",\"value\":\"string=\"},"
			+ "{\"name\":\"error\",\"value\":\"Object=\"}],"
			+ "\"path\":\"/requestPolymerPayment\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"BDWallet\","
			+ "\"name\":\"requestPolymerPayment\","
			+ "\"invoke\":\"swan.method.url\"}";
}
