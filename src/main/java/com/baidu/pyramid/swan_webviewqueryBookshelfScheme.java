/*
 * Describes the queryBookshelf call as JSON text. contentIds takes an object value, arrayOf
 * string, instead of a plain type string.
 */
package com.baidu.pyramid;

public class swan_webviewqueryBookshelfScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"contentIds\",\"value\":{\"arrayOf\":\"string\"}},"
			+ "{\"name\":\"cb\",\"value\":\"string\"}],"
			+ "\"path\":\"/bookshelf/query\","
			+ "\"method\":\"_naBookshelf.queryBookshelf\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"queryBookshelf\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
