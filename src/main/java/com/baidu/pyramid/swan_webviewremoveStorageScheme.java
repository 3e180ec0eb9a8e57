/*
 * Describes the removeStorage call as JSON text with a single key string arg, naming
 * _naStorage.removeStorage as its method.
 */
package com.baidu.pyramid;

public class swan_webviewremoveStorageScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"key\",\"value\":\"string\"}],"
			+ "\"path\":\"/removeStorage\","
			+ "\"method\":\"_naStorage.removeStorage\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"removeStorage\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
