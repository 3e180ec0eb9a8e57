/*
 * Declares a chain-style interceptor: each interceptor receives a Chain that exposes the request
 * URL, headers and MIME type. It returns a WebResourceResponse, either its own or one obtained by
 * passing a possibly changed URL and headers on through proceed.
 */
package com.baidu.swan.apps.core.prefetch.image.interceptor;

import com.baidu.webkit.sdk.WebResourceResponse;

import java.util.Map;

public interface WebResInterceptor {
    WebResourceResponse intercept(Chain chain);

    interface Chain {
        String getRequestUrl();

        Map<String, String> getRequestHeaders();

        String getMimeType();

        boolean needCheckUrl();

        void setMimeType(String mimeType);

        /**
         * 继续处理请求并获取响应
         *
         * @param requestUrl     请求的 url
         * @param requestHeaders 请求头
         * @return WebResourceResponse 对象
         */
        WebResourceResponse proceed(String requestUrl, Map<String, String> requestHeaders, boolean set);
    }
}
