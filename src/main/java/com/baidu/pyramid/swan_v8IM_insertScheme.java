/*
 * JSON description of IM.insert, routed under authority message to path /deliverMnpAppKey. It
 * takes a string appKey plus appLaunchScheme and cb.
 */
package com.baidu.pyramid;

public class swan_v8IM_insertScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"appKey\",\"value\":\"string\"},{\"name\":\"appLaunchScheme\",\"value\":\"string=\"},{\"name\":\"cb\",\"value\":\"string=\"}],\"path\":\"/deliverMnpAppKey\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"message\",\"name\":\"IM.insert\",\"invoke\":\"swan.method.url\"}";
}
