/*
 * Describes chooseInvoiceTitle at /chooseInvoiceTitle, invoked as swan.method.url via the jsbridge
 * dispatch. It takes the same two args as chooseAddress: a string= invokeFrom and a bare cb.
 */
package com.baidu.pyramid;

public class swan_v8chooseInvoiceTitleScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"invokeFrom\",\"value\":\"string=\"}" +
    ",{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/chooseInvoiceTitle\",\"method\":\"_naSwan.Bdbox" +
    "_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"chooseInvoiceTitle\",\"invoke\":" +
    "\"swan.method.url\"}";
}
