/*
 * JSON description of addComponentToFullScreenSync, where componentId is typed Array. It is
 * dispatched through the aiapps jsbridge method instead of the android one.
 */
package com.baidu.pyramid;

public class swan_v8addComponentToFullScreenSyncScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"componentId\",\"value\":\"Array=\"},{\"name\":\"slaveId\",\"value\":\"string=\"}],\"path\":\"/addComponentToFullScreenSync\",\"method\":\"_naSwan.Bdbox_aiapps_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"addComponentToFullScreenSync\",\"invoke\":\"swan.method.url\"}";
}
