/*
 * JSON description of addToDesktop: only a cb argument, the root path, and the jsonString invoke
 * mode instead of url.
 */
package com.baidu.pyramid;

public class swan_v8addToDesktopScheme {
	public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/\",\"method\":\"_naSwan._naUtils.addToDesktop\",\"authority\":\"swanAPI\",\"name\":\"addToDesktop\",\"invoke\":\"swan.method.jsonString\"}";
}
