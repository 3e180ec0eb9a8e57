/*
 * Runs HTTP requests on a shared cached thread pool and lets them be cancelled by tag. request
 * checks the URL, registers a fresh tag in mCancelled and queues fetch. fetch builds the URL and
 * connection, sends headers and body, and converts the response. The result, a failure or a
 * cancellation is sent to cb from the worker thread. cancelRequest flips the tag's flag and
 * disconnects the connection if fetch has registered one in mRunning. The worker removes both
 * entries when it finishes, so a tag is known only from request until its callback.
 */
package com.baidu.swan.apps.api.module.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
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
 * HTTP requests: {"url", "method" (GET), "header": {...}, "data": string or object (the body; a
 * GET's object is the query), "dataType": "json" (the default parses a JSON answer) or other,
 * "responseType": "arraybuffer" (the answer's bytes in Base64) or text, "cb"}. The call answers
 * at once with {"cancelTag"}; the response goes to cb as {"statusCode", "header", "data"}, a
 * failure as status 1003 and a cancelled request as status 1004.
 */
public class RequestApi extends SwanBaseApi {
    private static final String TAG = "RequestApi";
    /**
     * Shared by every instance; a cached pool starts a thread for each concurrent request and
     * reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Maps a tag to its open connection, present only from the moment fetch opens it until the
     * worker finishes, so cancelRequest can disconnect a request in flight.
     */
    private final Map<String, HttpURLConnection> mRunning = new ConcurrentHashMap<>();
    /**
     * Maps a tag to its cancel flag for every request not yet finished. The entry is made before
     * the task is queued, so a cancel that arrives before the task starts is still recorded.
     */
    private final Map<String, Boolean> mCancelled = new ConcurrentHashMap<>();

    public RequestApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult request(final JSONObject params) {
        final String url = params.optString("url");
        // Only http and https are accepted; a missing url reads as "" and fails here too.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new SwanApiResult(202, "illegal url");
        }
        final String tag = UUID.randomUUID().toString();
        mCancelled.put(tag, false);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ISwanApiResult result;
                try {
                    result = fetch(tag, url, params);
                } catch (IOException e) {
                    Log.d(TAG, "::request:" + e);
                    result = new SwanApiResult(1003, "request failed: " + e);
                } finally {
                    // Removed in finally, so the connection leaves the map even when fetch throws
                    // something other than IOException, and a later cancel cannot reach a finished
                    // connection.
                    mRunning.remove(tag);
                }
                // A cancelled request answers cancelled, however far it got.
                if (mCancelled.remove(tag)) {
                    result = new SwanApiResult(1004, "request cancelled");
                }
                // Without a cb the request still runs, but its result is dropped.
                String cb = params.optString("cb");
                if (!TextUtils.isEmpty(cb)) {
                    callback(cb, result);
                }
            }
        });
        // Returned before the request has started; the tag is the only handle cancelRequest
        // accepts.
        return ok("cancelTag", tag);
    }

    /**
     * Cancels the request with {"cancelTag"} if it has not ended: one not yet started is not sent.
     */
    public ISwanApiResult cancelRequest(String params) {
        JSONObject json = parseParams(params).second;
        if (json == null || TextUtils.isEmpty(json.optString("cancelTag"))) {
            return new SwanApiResult(202, "illegal cancelTag");
        }
        String tag = json.optString("cancelTag");
        // replace changes only a tag still present, so an unknown or already finished tag does
        // nothing and the call still answers OK. Once the flag is true the worker answers 1004,
        // whatever fetch returned or threw.
        if (mCancelled.replace(tag, true) != null) {
            HttpURLConnection connection = mRunning.get(tag);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return OK;
    }

    private ISwanApiResult fetch(String tag, String url, JSONObject params) throws IOException {
        String method = params.optString("method", "GET").toUpperCase();
        Object data = params.opt("data");
        if ("GET".equals(method) && data instanceof JSONObject) {
            JSONObject fields = (JSONObject) data;
            Uri.Builder query = Uri.parse(url).buildUpon();
            for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                String name = names.next();
                query.appendQueryParameter(name, fields.optString(name));
            }
            url = query.build().toString();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Registering before the flag check closes a gap: a cancel before this line is caught by
        // the check, and a cancel after it finds the connection to disconnect.
        mRunning.put(tag, connection);
        if (mCancelled.get(tag)) {
            throw new IOException("cancelled before it started");
        }
        connection.setRequestMethod(method);
        JSONObject header = params.optJSONObject("header");
        if (header != null) {
            // Headers are set before the body step, so a caller's own Content-Type is seen there
            // and kept.
            for (Iterator<String> names = header.keys(); names.hasNext(); ) {
                String name = names.next();
                connection.setRequestProperty(name, header.optString(name));
            }
        }
        // A GET never sends a body; string data is sent as is in UTF-8, and object data as its
        // JSON text.
        if (data != null && !"GET".equals(method)) {
            connection.setDoOutput(true);
            if (data instanceof JSONObject && connection.getRequestProperty("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", "application/json");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        // For 4xx and 5xx codes the body comes from the error stream, which may be null; in that
        // case the body is empty.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        String body = bytes.toString("UTF-8");
        try {
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // The null key holds the status line and is skipped. A header with several values
                // is joined with commas, so two Set-Cookie lines become "a=1,b=2".
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), TextUtils.join(",", entry.getValue()));
                }
            }
            Object answer = body;
            // responseType arraybuffer takes priority over dataType; the raw bytes are
            // Base64-encoded on one line.
            if ("arraybuffer".equals(params.optString("responseType"))) {
                answer = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } else if ("json".equals(params.optString("dataType", "json"))) {
                try {
                    JSONTokener json = new JSONTokener(body);
                    Object value = json.nextValue();
                    // nextClean returns 0 only at the end of input, so a value followed by
                    // anything but whitespace, such as {"a":1} x, stays text.
                    if (json.nextClean() == 0) {
                        answer = value;
                    }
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
