package com.baidu.swan.apps.api.module.network;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests: {"url", "method" (GET), "header": {...}, "data": string or object (the body),
 * "dataType": "json" (the default parses a JSON answer) or other, "cb"}. The call answers at once
 * with {"cancelTag"}; the response goes to cb as {"statusCode", "header", "data"}, a failure as
 * status 1003 and a cancelled request as status 1004.
 */
public class RequestApi extends SwanBaseApi {
    private static final String TAG = "RequestApi";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Map<String, HttpURLConnection> mRunning = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mCancelled = new ConcurrentHashMap<>();

    public RequestApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult request(final JSONObject params) {
        final String url = params.optString("url");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new SwanApiResult(202, "illegal url");
        }
        final String tag = UUID.randomUUID().toString();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ISwanApiResult result;
                try {
                    result = fetch(tag, url, params);
                } catch (IOException e) {
                    Log.d(TAG, "::request:" + e);
                    result = mCancelled.containsKey(tag)
                            ? new SwanApiResult(1004, "request cancelled")
                            : new SwanApiResult(1003, "request failed: " + e);
                } finally {
                    mRunning.remove(tag);
                    mCancelled.remove(tag);
                }
                String cb = params.optString("cb");
                if (!TextUtils.isEmpty(cb)) {
                    callback(cb, result);
                }
            }
        });
        return ok("cancelTag", tag);
    }

    /**
     * Cancels the request with {"cancelTag"} if it is still running.
     */
    public ISwanApiResult cancelRequest(String params) {
        JSONObject json = parseParams(params).second;
        if (json == null || TextUtils.isEmpty(json.optString("cancelTag"))) {
            return new SwanApiResult(202, "illegal cancelTag");
        }
        String tag = json.optString("cancelTag");
        HttpURLConnection connection = mRunning.get(tag);
        if (connection != null) {
            mCancelled.put(tag, true);
            connection.disconnect();
        }
        return OK;
    }

    private ISwanApiResult fetch(String tag, String url, JSONObject params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        mRunning.put(tag, connection);
        connection.setRequestMethod(params.optString("method", "GET").toUpperCase());
        JSONObject header = params.optJSONObject("header");
        if (header != null) {
            for (Iterator<String> names = header.keys(); names.hasNext(); ) {
                String name = names.next();
                connection.setRequestProperty(name, header.optString(name));
            }
        }
        Object data = params.opt("data");
        if (data != null && !"GET".equals(connection.getRequestMethod())) {
            connection.setDoOutput(true);
            if (data instanceof JSONObject && header == null) {
                connection.setRequestProperty("Content-Type", "application/json");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String body = "";
        if (in != null) {
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                body = bytes.toString("UTF-8");
            }
        }
        try {
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), TextUtils.join(",", entry.getValue()));
                }
            }
            Object answer = body;
            if ("json".equals(params.optString("dataType", "json"))) {
                try {
                    answer = new JSONTokener(body).nextValue();
                } catch (JSONException e) {
                    // not JSON: the text itself
                }
            }
            return new SwanApiResult(0, "ok", new JSONObject().put("statusCode", code).put("header", headers).put("data", answer));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
