/*
 * JSON description of ai.dishClassify on the shared /aiRequest path. Its stringMap holds the
 * number fields filter_threshold and top_num instead of string_key, and its fileMap holds an image
 * string.
 */
package com.baidu.pyramid;

public class swan_v8ai_dishClassifyScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":{\"type\":{\"filter_threshold\":\"number\",\"top_num\":\"number=\"}}},{\"name\":\"fileMap\",\"value\":{\"type\":{\"image\":\"string\"}}}],\"path\":\"/aiRequest\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ai.dishClassify\",\"invoke\":\"swan.method.url\"}";
}
