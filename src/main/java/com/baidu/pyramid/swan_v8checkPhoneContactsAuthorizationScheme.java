/*
 * Describes checkPhoneContactsAuthorization at the same-named path, mapped directly to
 * _naSwan._naSystem.checkPhoneContactsAuthorization with swan.method.jsonString invocation and a
 * single cb string arg.
 */
package com.baidu.pyramid;

public class swan_v8checkPhoneContactsAuthorizationScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path" +
    "\":\"/checkPhoneContactsAuthorization\",\"method\":\"_naSwan._naSystem.checkPhoneContactsAuthorization\"," +
    "\"authority\":\"swanAPI\",\"name\":\"checkPhoneContactsAuthorization\",\"invoke\":\"swan.method.jsonString\"}";
}
