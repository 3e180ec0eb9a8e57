/*
 * Describes the postGameCenterMessage call as JSON text with api, params and cb args. The Sync
 * sibling lists the same first two args but has no cb.
 */
package com.baidu.pyramid;

public class swan_webviewpostGameCenterMessageScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"api\",\"value\":\"string\"},"
			+ "{\"name\":\"params\",\"value\":\"Object=\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"}],"
			+ "\"path\":\"/postGameCenterMessage\","
			+ "\"method\":\"_naGameCenter.postGameCenterMessage\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"postGameCenterMessage\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
