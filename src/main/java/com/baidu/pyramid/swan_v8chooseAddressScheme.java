/*
 * Describes chooseAddress at /chooseAddress, sent via _naSwan.Bdbox_android_jsbridge.dispatch as
 * swan.method.url, with a bare cb string and an invokeFrom of type string=.
 */
package com.baidu.pyramid;

public class swan_v8chooseAddressScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"invokeFrom\",\"value\":\"string=\"}," +
    "{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/chooseAddress\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\"" +
    ":\"chooseAddress\",\"invoke\":\"swan.method.url\"}";
}
