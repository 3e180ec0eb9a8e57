/*
 * Describes chooseImage at /chooseImage for _naSwan.Bdbox_android_jsbridge.dispatch. The sizeType
 * and sourceType args use the array type string[]=, count is string=, and cb is a bare string.
 */
package com.baidu.pyramid;

public class swan_v8chooseImageScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"count\",\"value\":\"string=\"}," +
    "{\"name\":\"sizeType\",\"value\":\"string[]=\"},{\"name\":\"sourceType\",\"value\":\"string[]=\"},{\"name\":" +
    "\"cb\",\"value\":\"string\"}],\"path\":\"/chooseImage\",\"method\":\"_naSwan.Bdbox_android_jsbridge." +
    "dispatch\",\"authority\":\"swanAPI\",\"name\":\"chooseImage\",\"invoke\":\"swan.method.url\"}";
}
