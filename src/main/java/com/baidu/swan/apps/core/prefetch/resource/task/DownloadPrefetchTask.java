/*
 * Fills the prefetch cache for its subclasses. The download runs on the task's executor thread,
 * and its body is stored with PrefetchCache.put under the request URL.
 */
package com.baidu.swan.apps.core.prefetch.resource.task;

import android.util.Log;
import android.webkit.URLUtil;

import com.baidu.swan.apps.core.prefetch.resource.PrefetchCache;
import com.baidu.swan.apps.core.prefetch.resource.data.PrefetchData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads the resource at the data's http(s) URL, with its params as request headers, into the
 * prefetch cache; other URLs are skipped.
 */
public abstract class DownloadPrefetchTask extends AbsPrefetchTask {
    @Override
    protected void prefetch(PrefetchData data) {
        // Null data, URLs that are not http or https, and URLs already cached all end the task
        // without making a request.
        if (data == null || !URLUtil.isNetworkUrl(data.getUrl()) || PrefetchCache.get(data.getUrl()) != null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            if (data.getParams() != null) {
                for (Map.Entry<String, String> header : data.getParams().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only a 200 answer is kept; any other status leaves the cache untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                PrefetchCache.put(data.getUrl(), connection.getContentType(), in);
            }
        } catch (IOException e) {
            // Failures are only logged, so the task still ends normally and its listener hears
            // onComplete.
            Log.d("DownloadPrefetchTask", "::prefetch:" + e);
        }
    }
}
