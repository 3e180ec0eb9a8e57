/*
 * Describes clearStorage with an empty args array, mapped to _naSwan._naStorage.clearStorage and
 * invoked as swan.method.jsonString.
 */
package com.baidu.pyramid;

public class swan_v8clearStorageScheme {

    public static final String schemeDescription = "{\"args\":[],\"path\":\"/clearStorage\",\"method\":\"_naSwan" +
    "._naStorage.clearStorage\",\"authority\":\"swanAPI\",\"name\":\"clearStorage\",\"invoke\":\"swan.method." +
    "jsonString\"}";
}
