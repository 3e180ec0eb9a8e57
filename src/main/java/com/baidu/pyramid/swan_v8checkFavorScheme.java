/*
 * Describes checkFavor, whose path is /isFavor rather than a name-matching one, dispatched through
 * _naSwan.Bdbox_android_jsbridge.dispatch. The appid and cb args are bare strings, while
 * isFavorButton, slaveId and invokeFrom carry a trailing '='.
 */
package com.baidu.pyramid;

public class swan_v8checkFavorScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"isFavorButton\",\"value\":\"boolean=\"}," +
    "{\"name\":\"appid\",\"value\":\"string\"},{\"name\":\"cb\",\"value\":\"string\"},{\"name\":\"slaveId\"," +
    "\"value\":\"string=\"},{\"name\":\"invokeFrom\",\"value\":\"string=\"}],\"path\":\"/isFavor\",\"method" +
    "\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"checkFavor\",\"invoke\":" +
    "\"swan.method.url\"}";
}
