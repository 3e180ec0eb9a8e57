/*
 * Describes the preventPullDownRefresh.insert call as JSON text with a slaveId string arg and a
 * prevent arg typed boolean, under the path /preventPullDownRefresh.
 */
package com.baidu.pyramid;

public class swan_webviewpreventPullDownRefresh_insertScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"slaveId\",\"value\":\"string\"},"
			+ "{\"name\":\"prevent\",\"value\":\"boolean\"}],"
			+ "\"path\":\"/preventPullDownRefresh\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"preventPullDownRefresh.insert\","
			+ "\"invoke\":\"swan.method.url\"}";
}
