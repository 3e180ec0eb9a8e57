/*
 * Describes the postGameCenterMessageSync call as JSON text with only api and params args, and
 * names _naGameCenter.postGameCenterMessageSync as its method.
 */
package com.baidu.pyramid;

public class swan_webviewpostGameCenterMessageSyncScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"api\",\"value\":\"string\"},"
			+ "{\"name\":\"params\",\"value\":\"Object=\"}],"
			+ "\"path\":\"/postGameCenterMessageSync\","
			+ "\"method\":\"_naGameCenter.postGameCenterMessageSync\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"postGameCenterMessageSync\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
