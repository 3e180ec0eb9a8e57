package com.baidu.swan.apps.core.prefetch.image.interceptor;

import android.webkit.MimeTypeMap;

import com.baidu.swan.apps.core.prefetch.resource.PrefetchCache;
import com.baidu.webkit.sdk.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serves a WebView's request through the interceptors in turn: what was prefetched comes from the
 * prefetch cache, anything else is downloaded.
 */
public final class WebResInterceptChain implements WebResInterceptor.Chain {
    /**
     * Answers from the prefetch cache, or hands the request on.
     */
    static final WebResInterceptor PREFETCHED = new WebResInterceptor() {
        @Override
        public WebResourceResponse intercept(Chain chain) {
            String url = chain.getRequestUrl();
            // A cached file answers 200 with no headers or charset. Its type comes from the cache,
            // else from the URL's extension.
            File file = PrefetchCache.get(url);
            if (file == null) {
                return chain.proceed(url, chain.getRequestHeaders(), chain.needCheckUrl());
            }
            DownloadResult cached;
            try {
                cached = new DownloadResult(200, "OK", new FileInputStream(file), null, null,
                        PrefetchCache.getContentType(url));
            } catch (FileNotFoundException e) {
                // The file can vanish between lookup and open. Then the request is downloaded as
                // if it had never been cached.
                return chain.proceed(url, chain.getRequestHeaders(), chain.needCheckUrl());
            }
            return response(chain, cached);
        }
    };

    /**
     * Downloads the request; the last interceptor. A 3xx answer is left to the WebView.
     */
    static final WebResInterceptor DOWNLOAD = new WebResInterceptor() {
        @Override
        public WebResourceResponse intercept(Chain chain) {
            DownloadResult result = WebResDownloader.downloadRes(chain.getRequestUrl(), chain.getRequestHeaders());
            // A null result or body lets the WebView load the URL itself. A 3xx status is left out
            // because the platform response refuses it; the WebView follows the redirect instead.
            return result == null || result.data == null || result.responseCode / 100 == 3 ? null : response(chain, result);
        }
    };

    private final List<WebResInterceptor> mInterceptors;
    private final int mIndex;
    private final String mUrl;
    private final Map<String, String> mHeaders;
    private final boolean mNeedCheckUrl;
    private String mMimeType;

    private WebResInterceptChain(List<WebResInterceptor> interceptors, int index, String url,
            Map<String, String> headers, boolean needCheckUrl, String mimeType) {
        mInterceptors = interceptors;
        mIndex = index;
        mUrl = url;
        mHeaders = headers;
        mNeedCheckUrl = needCheckUrl;
        mMimeType = mimeType;
    }

    /**
     * The response for a web request, or null to let the WebView load it itself.
     */
    public static WebResourceResponse serve(String url, Map<String, String> headers) {
        // The MIME type is guessed from the URL's extension, e.g. ".png" gives image/png. It is
        // null when there is no extension or it is unknown.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        // PREFETCHED runs first, so cached resources never reach the network. DOWNLOAD must stay
        // last.
        return new WebResInterceptChain(Arrays.asList(PREFETCHED, DOWNLOAD), 0, url, headers, true, mimeType)
                .proceed(url, headers, true);
    }

    /**
     * The response with the chain's MIME type unless the server named one.
     */
    private static WebResourceResponse response(WebResInterceptor.Chain chain, DownloadResult result) {
        String mimeType = chain.getMimeType();
        if (result.contentType != null) {
            // Parameters are cut: "text/html; charset=utf-8" gives "text/html".
            mimeType = result.contentType.split(";")[0].trim();
        }
        // The platform response refuses an empty reason phrase, so a missing message becomes "OK".
        String reason = result.responseMessage == null ? "OK" : result.responseMessage;
        return new WebResourceResponse(mimeType, result.encoding, result.responseCode, reason, result.headers, result.data);
    }

    @Override
    public String getRequestUrl() {
        return mUrl;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mHeaders;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public boolean needCheckUrl() {
        return mNeedCheckUrl;
    }

    @Override
    public void setMimeType(String mimeType) {
        // This affects this chain and the chains it makes on later proceed calls, not ones made
        // earlier.
        mMimeType = mimeType;
    }

    /**
     * Hands the request to the next interceptor; none is left after the last.
     */
    @Override
    public WebResourceResponse proceed(String requestUrl, Map<String, String> requestHeaders, boolean needCheckUrl) {
        // Past the last interceptor nothing answers, and null lets the WebView load the URL.
        if (mIndex >= mInterceptors.size()) {
            return null;
        }
        // Each step gets a new chain one index further on, so an interceptor's proceed always
        // reaches the next one. The MIME type so far is passed along.
        return mInterceptors.get(mIndex).intercept(new WebResInterceptChain(mInterceptors, mIndex + 1, requestUrl,
                requestHeaders, needCheckUrl, mMimeType));
    }
}
