/*
 * Describes the prefetchResources call as JSON text with image and video args, both typed Array=,
 * and _naPrefetch.prefetchResources as its method.
 */
package com.baidu.pyramid;

public class swan_webviewprefetchResourcesScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"image\",\"value\":\"Array=\"},"
			+ "{\"name\":\"video\",\"value\":\"Array=\"}],"
			+ "\"path\":\"/prefetchResources\","
			+ "\"method\":\"_naPrefetch.prefetchResources\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"prefetchResources\","
			+ "\"invoke\":\"swan.method.jsonString\"}";
}
