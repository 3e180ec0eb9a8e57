/*
 * Describes chooseAlbum at /chooseAlbum for the jsbridge dispatch as swan.method.url. The cb arg
 * is the only bare type, with count and mode typed string= and compressed typed boolean=.
 */
package com.baidu.pyramid;

public class swan_v8chooseAlbumScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"count\",\"value\":\"string=\"}," +
    "{\"name\":\"mode\",\"value\":\"string=\"},{\"name\":\"compressed\",\"value\":\"boolean=\"},{\"name\":" +
    "\"cb\",\"value\":\"string\"}],\"path\":\"/chooseAlbum\",\"method\":\"_naSwan.Bdbox_android_jsbridge." +
    "dispatch\",\"authority\":\"swanAPI\",\"name\":\"chooseAlbum\",\"invoke\":\"swan.method.url\"}";
}
