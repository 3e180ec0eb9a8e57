/*
 * Describes checkSession, mapped to _naSwan._naAccount.checkSession and invoked as
 * swan.method.jsonString with one cb string arg.
 */
package com.baidu.pyramid;

public class swan_v8checkSessionScheme {

    public static final String schemeDescription = "{\"args\":[{\"name\":\"cb\",\"value\":\"string\"}],\"path\":" +
    "\"/checkSession\",\"method\":\"_naSwan._naAccount.checkSession\",\"authority\":\"swanAPI\",\"name\":" +
    "\"checkSession\",\"invoke\":\"swan.method.jsonString\"}";
}
