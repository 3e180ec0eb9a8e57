/*
 * Describes the request call as JSON text with eleven args, naming _naNetwork.request as its
 * method and swan.method.jsonString as its invoke.
 */
package com.baidu.pyramid;

public class swan_webviewrequestScheme {
	/**
	 * Only url lacks a trailing = on its type, and data alone takes the union string|object. The
	 * arg named method sits inside args and is distinct from the top-level method key.
	 */
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"url\",\"value\":\"string\"},"
			+ "{\"name\":\"ext\",\"value\":\"object=\"},"
			+ "{\"name\":\"data\",\"value\":\"string|object=\"},"
			+ "{\"name\":\"header\",\"value\":\"object=\"},"
			+ "{\"name\":\"method\",\"value\":\"string=\"},"
			+ "{\"name\":\"dataType\",\"value\":\"string=\"},"
			+ "{\"name\":\"responseType\",\"value\":\"string=\"},"
			+ "{\"name\":\"ping\",\"value\":\"boolean=\"},"
			+ "{\"name\":\"__plugin__\",\"value\":\"string=\"},"
			+ "{\"name\":\"cb\",\"value\":\"string=\"},"
			+ "{\"name\":\"__requestDataType__\",\"value\":\"string=\"}],"
			+ "\"path\":\"/request\","
			+ "\"method\":\"_naNetwork.request\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"request\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
