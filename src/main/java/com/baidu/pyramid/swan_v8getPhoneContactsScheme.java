/*
 * Encodes as JSON the getPhoneContacts call, dispatched through Bdbox_android_jsbridge at
 * /getPhoneContacts with the url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getPhoneContactsScheme {
    /**
     * invokeFrom carries the = mark and cb does not, the same pair as faceVerify.insert, while
     * getPhoneNumber lists them in the opposite order.
     */
    public static final String schemeDescription = "{" +
                "\"args\":[" +
                "  {" +
                "    \"name\": \"invokeFrom\"," +
                "    \"value\": \"string=\"" +
                "  }," +
                "  {" +
                "    \"name\": \"cb\"," +
                "    \"value\": \"string\"" +
                "  }" +
                "]," +
                "\"path\": \"/getPhoneContacts\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getPhoneContacts\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
