/*
 * Describes the openTabopt call as one JSON string constant whose six args all have a type ending
 * in =, and whose authority is feed rather than swanAPI.
 */
package com.baidu.pyramid;

public class swan_webviewopenTaboptScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"upgrade\",\"value\":\"string=\"},"
			+ "{\"name\":\"action\",\"value\":\"string=\"},"
			+ "{\"name\":\"tab_id\",\"value\":\"string=\"},"
			+ "{\"name\":\"tabinfo\",\"value\":\"object=\"},"
			+ "{\"name\":\"tabindex\",\"value\":\"string=\"},"
			+ "{\"name\":\"tabselected\",\"value\":\"string=\"}],"
			+ "\"path\":\"/tabopt\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"feed\","
			+ "\"name\":\"openTabopt\","
			+ "\"invoke\":\"swan.method.url\"}";
}
