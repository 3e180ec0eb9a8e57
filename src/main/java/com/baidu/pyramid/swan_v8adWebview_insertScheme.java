/*
 * JSON description of adWebview.insert, whose path is /openAdWebPage; it takes a url string and an
 * extraData string.
 */
package com.baidu.pyramid;

public class swan_v8adWebview_insertScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"url\",\"value\":\"string\"},{\"name\":\"extraData\",\"value\":\"string=\"}],\"path\":\"/openAdWebPage\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"adWebview.insert\",\"invoke\":\"swan.method.url\"}";
}
