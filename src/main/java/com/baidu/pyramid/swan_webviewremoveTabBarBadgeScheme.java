/*
 * Describes the removeTabBarBadge call as JSON text with an index arg typed string. Its path is
 * /closeTabBarBadge, which does not match the name.
 */
package com.baidu.pyramid;

public class swan_webviewremoveTabBarBadgeScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"index\",\"value\":\"string\"}],"
			+ "\"path\":\"/closeTabBarBadge\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"removeTabBarBadge\","
			+ "\"invoke\":\"swan.method.url\"}";
}
