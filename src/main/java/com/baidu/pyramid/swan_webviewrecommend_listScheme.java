/*
 * Describes the recommend.list call as JSON text on the path /callService. It is the only scheme
 * among these whose invoke is swan.serverMethod.jsonString.
 */
package com.baidu.pyramid;

public class swan_webviewrecommend_listScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"data\",\"value\":\"object=\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"}],"
			+ "\"path\":\"/callService\","
			+ "\"method\":\"_naNetwork.callService\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"recommend.list\","
			+ "\"invoke\":\"swan.serverMethod.jsonString\"}";
}
