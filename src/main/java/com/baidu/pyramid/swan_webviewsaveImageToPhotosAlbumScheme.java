/*
 * Describes the saveImageToPhotosAlbum call as JSON text with filePath and cb args, both typed
 * string without a trailing =.
 */
package com.baidu.pyramid;

public class swan_webviewsaveImageToPhotosAlbumScheme {
	public final static String schemeDescription =
			"{\"args\":[{\"name\":\"filePath\",\"value\":\"string\"},"
			+ "{\"name\":\"cb\",\"value\":\"string\"}],"
			+ "\"path\":\"/saveImageToPhotosAlbum\","
			+ "\"method\":\"Bdbox_android_jsbridge.dispatch\","
			+ "\"authority\":\"swanAPI\","
			+ "\"name\":\"saveImageToPhotosAlbum\","
			+ "\"invoke\":\"swan.method.url\"}";
}
