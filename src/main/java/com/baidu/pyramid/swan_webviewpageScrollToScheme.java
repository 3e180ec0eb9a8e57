/*
 * Describes the pageScrollTo call as JSON text. Both args are typed string|number, and duration is
 * the only one whose type ends in =.
 */
package com.baidu.pyramid;

public class swan_webviewpageScrollToScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"scrollTop\",\"value\":\"string|number\"},"
			+ "{\"name\":\"duration\",\"value\":\"string|number=\"}],"
			+ "\"path\":\"/pageScrollTo\","
			+ "\"method\":\"_naInteraction.pageScrollTo\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"pageScrollTo\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
