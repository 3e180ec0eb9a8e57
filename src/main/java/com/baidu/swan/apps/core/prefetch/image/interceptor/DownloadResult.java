package com.baidu.swan.apps.core.prefetch.image.interceptor;

import java.io.InputStream;
import java.util.Map;

/**
 * What a download answered: status, message, body (null on failure), the first value of each
 * header, the body's charset and its Content-Type.
 */
final class DownloadResult {
    final int responseCode;
    final String responseMessage;
    final InputStream data;
    final Map<String, String> headers;
    final String encoding;
    final String contentType;

    /**
     * headers, encoding and contentType may be null, as for answers from the prefetch cache, which
     * fill in only status, message, body and type.
     */
    DownloadResult(int responseCode, String responseMessage, InputStream data, Map<String, String> headers,
            String encoding, String contentType) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.data = data;
        this.headers = headers;
        this.encoding = encoding;
        this.contentType = contentType;
    }
}
