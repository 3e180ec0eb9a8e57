/*
 * JSON description of ai.advancedGeneralIdentify at /aiRequest. Besides the service and api
 * strings, stringMap and fileMap carry nested type objects, listing string_key and image.
 */
package com.baidu.pyramid;

public class swan_v8ai_advancedGeneralIdentifyScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":{\"type\":{\"string_key\":\"string\"}}},{\"name\":\"fileMap\",\"value\":{\"type\":{\"image\":\"string\"}}}],\"path\":\"/aiRequest\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ai.advancedGeneralIdentify\",\"invoke\":\"swan.method.url\"}";
}
