/*
 * JSON description of adRequest at path /adRequest: a url string and a cb string. It also takes
 * extParams, data (string or object), header, method, dataType, responseType and a boolean ping.
 */
package com.baidu.pyramid;

public class swan_v8adRequestScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"url\",\"value\":\"string\"},{\"name\":\"extParams\",\"value\":\"object=\"},{\"name\":\"data\",\"value\":\"string|object=\"},{\"name\":\"header\",\"value\":\"object=\"},{\"name\":\"method\",\"value\":\"string=\"},{\"name\":\"dataType\",\"value\":\"string=\"},{\"name\":\"responseType\",\"value\":\"string=\"},{\"name\":\"ping\",\"value\":\"boolean=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/adRequest\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"adRequest\",\"invoke\":\"swan.method.url\"}";
}
