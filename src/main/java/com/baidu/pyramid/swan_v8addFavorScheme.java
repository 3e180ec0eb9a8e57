/*
 * JSON description of addFavor at /addFavor, taking a boolean isFavorButton, an appid string, a cb
 * string and a slaveId string.
 */
package com.baidu.pyramid;

public class swan_v8addFavorScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"isFavorButton\",\"value\":\"boolean=\"},{\"name\":\"appid\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"slaveId\",\"value\":\"string=\"}],\"path\":\"/addFavor\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"addFavor\",\"invoke\":\"swan.method.url\"}";
}
