/*
 * JSON description of ai.faceDetect at /aiRequest. In stringMap, image_type is the one field given
 * as an object: marked required and limited to URL, BASE64 or FACE_TOKEN. An image field appears
 * in both stringMap and fileMap.
 */
package com.baidu.pyramid;

public class swan_v8ai_faceDetectScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"service\",\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\",\"value\":{\"type\":{\"image\":\"string=\",\"max_face_num\":\"string=\",\"face_type\":\"string=\",\"face_field\":\"string=\",\"image_type\":{\"isRequired\":true,\"oneOf\":[\"URL\",\"BASE64\",\"FACE_TOKEN\"]}}}},{\"name\":\"fileMap\",\"value\":{\"type\":{\"image\":\"string=\"}}}],\"path\":\"/aiRequest\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"ai.faceDetect\",\"invoke\":\"swan.method.url\"}";
}
