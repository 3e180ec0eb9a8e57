/*
 * Describes cancelRequest at /cancelRequest, mapped straight to _naSwan._naNetwork.cancelRequest
 * and invoked as swan.method.jsonString rather than url. Both args, cancelTag and taskIdentifier,
 * are string=.
 */
package com.baidu.pyramid;

public class swan_v8cancelRequestScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"cancelTag\",\"value\":\"string=\"}," +
    "{\"name\":\"taskIdentifier\",\"value\":\"string=\"}],\"path\":\"/cancelRequest\",\"method\":\"_naSwan._naNetwork" +
    ".cancelRequest\",\"authority\":\"swanAPI\",\"name\":\"cancelRequest\",\"invoke\":\"swan.method.jsonString\"}";
}
