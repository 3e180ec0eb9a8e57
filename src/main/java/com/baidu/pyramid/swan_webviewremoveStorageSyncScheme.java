/*
 * Describes the removeStorageSync call as JSON text. It matches removeStorage except for the Sync
 * suffix on its path, method and name.
 */
package com.baidu.pyramid;

public class swan_webviewremoveStorageSyncScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"key\",\"value\":\"string\"}],"
			+ "\"path\":\"/removeStorageSync\","
			+ "\"method\":\"_naStorage.removeStorageSync\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"removeStorageSync\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
