/*
 * Downloads the resource behind a web URL over HttpURLConnection with GET and returns its status,
 * body stream, headers, charset and content type as a DownloadResult. Redirects that change scheme
 * are followed by hand, one connection per hop, because the connection only follows same-scheme
 * redirects by itself. Only the final connection's stream, headers and metadata are kept; each
 * earlier hop is disconnected before the next one opens. The method returns null when the URL is
 * empty or does not match Android's web URL pattern.
 */
package com.baidu.swan.apps.core.prefetch.image.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.baidu.swan.apps.core.prefetch.image.config.SwanHybridInterceptConfig;
import com.baidu.swan.apps.core.prefetch.image.debug.ISwanHybridDebug;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据 url 对其对应资源进行下载获取
 */
final class WebResDownloader {
    static DownloadResult downloadRes(String uriUrl, Map<String, String> requestHeaders) {
        // Rejecting the URL here keeps new URL(...) from being fed empty or non-web strings. The
        // caller must handle a null result.
        if (TextUtils.isEmpty(uriUrl) || !Patterns.WEB_URL.matcher(uriUrl).matches()) {
            return null;
        }
        // Keeps the scheme of the previous hop so the loop can tell whether a Location header
        // crosses schemes.
        String lastScheme = Uri.parse(uriUrl).getScheme();
        int responseCode = HttpURLConnection.HTTP_OK;
        String responseMessage = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // Loops until a response has no Location header, or one whose scheme matches the
            // previous hop, or 20 redirects have been followed; that last response is then read.
            for (int hops = 0; ; hops++) {
                connection = (HttpURLConnection) new URL(uriUrl).openConnection();
                connection.setRequestMethod("GET");
                if (requestHeaders != null) {
                    for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setConnectTimeout(SwanHybridInterceptConfig.get().getConnectTimeout());
                connection.setReadTimeout(SwanHybridInterceptConfig.get().getReadTimeout());
                // Reading a header makes the request, so the headers and timeouts must be set
                // before this call.
                String location = connection.getHeaderField("Location");
                // A Location with no scheme yields null, which counts as a scheme change and is
                // followed.
                String scheme = location != null ? Uri.parse(location).getScheme() : null;
                // 跨协议的重定向不会被自动跟随，需要手动处理
                if (location != null && hops < 20 && (scheme == null || !scheme.equals(lastScheme))) {
                    // The response body of this hop is not read, so the connection is dropped
                    // before the loop opens the next one.
                    connection.disconnect();
                    uriUrl = location;
                    lastScheme = scheme;
                } else {
                    responseCode = connection.getResponseCode();
                    responseMessage = connection.getResponseMessage();
                    // The stream is handed to the caller open, and the caller is responsible for
                    // closing it.
                    inputStream = connection.getInputStream();
                    break;
                }
            }
        } catch (Exception e) {
            if (ISwanHybridDebug.DEBUG) {
                Log.e("HybridIntercept", Log.getStackTraceString(e));
            }
        }
        final Map<String, String> headers = new HashMap<>();
        // The charset named in Content-Type, or UTF-8 when the server names none.
        String encoding = "UTF-8";
        String type = null;
        if (connection != null) {
            type = connection.getContentType();
            // The search runs on a lowercase copy so "Charset=" also matches. The index is then
            // used on the original string. For example, "text/html; charset=gbk; q=1" yields
            // "gbk".
            int charset = type == null ? -1 : type.toLowerCase().indexOf("charset=");
            if (charset >= 0) {
                encoding = type.substring(charset + "charset=".length()).split(";")[0].trim();
            }
            if (connection.getHeaderFields() != null) {
                // Only the first value of each header name is kept. The status line appears in
                // this map under a null key, which HashMap accepts.
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    List<String> values = entry.getValue();
                    if (!values.isEmpty()) {
                        headers.put(entry.getKey(), values.get(0));
                    }
                }
            }
        }
        return new DownloadResult(responseCode, responseMessage, inputStream, headers, encoding, type);
    }
}
