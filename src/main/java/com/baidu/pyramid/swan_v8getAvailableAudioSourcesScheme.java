/*
 * Encodes as JSON the argument-free getAvailableAudioSources call, dispatched through
 * Bdbox_android_jsbridge with the url invoke style.
 */
package com.baidu.pyramid;

public class swan_v8getAvailableAudioSourcesScheme {
    /**
     * The path nests under /audio/, so it is not simply the name with a leading slash.
     */
    public static final String schemeDescription = "{" +
                "\"args\":" +
                "[" +
                "]," +
                "\"path\": \"/audio/getAvailableAudioSources\"," +
                "\"method\": \"_naSwan.Bdbox_android_jsbridge.dispatch\"," +
                "\"authority\": \"swanAPI\"," +
                "\"name\": \"getAvailableAudioSources\"," +
                "\"invoke\": \"swan.method.url\"" +
            "}";
}
