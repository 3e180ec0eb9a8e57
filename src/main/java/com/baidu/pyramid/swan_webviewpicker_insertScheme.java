/*
 * Describes the picker.insert call as JSON text with four args. cb is the only type without a
 * trailing =, and the authority is utils, not swanAPI.
 */
package com.baidu.pyramid;

public class swan_webviewpicker_insertScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"title\",\"value\":\"string=\"},"
			+ "{\"name\":\"array\",\"value\":\"Array=\"},"
			+ "{\"name\":\"current\",\"value\":\"string=\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"}],"
			+ "\"path\":\"/openPicker\","
			+ "\"method\":\"_naInteraction.openPicker\","
			+ "\"authority\":\"utils\","
			+ "\"name\":\"picker.insert\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
