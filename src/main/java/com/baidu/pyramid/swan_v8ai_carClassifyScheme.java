/*
 * JSON description of ai.carClassify on the shared /aiRequest path. Its nested maps match
 * animalClassify: stringMap has string_key and a number top_num, and fileMap has an image string.
 */
package com.baidu.pyramid;

public class swan_v8ai_carClassifyScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":{\"type\":{\"string_key\":\"string\",\"top_num\":\"number=\"}}},{\"name\":\"fileMap\",\"value\":{\"type\":{\"image\":\"string\"}}}],\"path\":\"/aiRequest\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ai.carClassify\",\"invoke\":\"swan.method.url\"}";
}
