/*
 * Exercises resource prefetching end to end against a local HTTP server that each test starts on a
 * free loopback port. One test checks how prefetch data is built and that the helper keeps the
 * first task class registered for a type. Another checks that the dispatcher caps running tasks at
 * processors plus one and starts a queued task as a running one ends. The third launches an app
 * container, prefetches through the JS module, then sends requests through the container's
 * WebViewClient. The shared served counter tells a cache hit from a download, and the static
 * PrefetchCache is polled because caching happens off the test thread.
 */
package com.baidu.swan.apps.core.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.baidu.swan.apps.api.SwanApi$$PrefetchWebviewModule;
import com.baidu.swan.apps.container.SwanAppActivity;
import com.baidu.swan.apps.core.prefetch.resource.PrefetchCache;
import com.baidu.swan.apps.core.prefetch.resource.SwanResPrefetchHelper;
import com.baidu.swan.apps.core.prefetch.resource.data.PrefetchData;
import com.baidu.swan.apps.core.prefetch.resource.dispatcher.DefaultDispatcher;
import com.baidu.swan.apps.core.prefetch.resource.task.AbsPrefetchTask;
import com.baidu.swan.apps.core.prefetch.resource.task.ImagePrefetchTask;
import com.baidu.swan.apps.core.prefetch.resource.task.ResType;
import com.baidu.swan.apps.runtime.AppRuntime;
import com.baidu.swan.facade.launcher.SwanAppLaunchHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Resource prefetch: data, helper, dispatcher, the JS call, and the container WebView served from it. */
@RunWith(RobolectricTestRunner.class)
public class PrefetchTest {
    /**
     * Created in setUp and stopped in tearDown, so each test gets its own port; url() only works
     * between the two.
     */
    private HttpServer server;
    /**
     * Counts every request the server answers, the 304 reply included; comparing it before and
     * after an intercept shows whether a request was made.
     */
    private final AtomicInteger served = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.incrementAndGet();
            // This path gets a 304 with no body (length -1), so the test can check what an
            // intercept does with a response that has no content.
            if (exchange.getRequestURI().getPath().equals("/unchanged.css")) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
            // The body is the request path itself, so content read back names its URL; for
            // example, /logo.png reads back as "/logo.png".
            byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
            // Stylesheets get a text type with a charset, so the intercept's split into mime type
            // and encoding can be checked; every other path claims image/png.
            exchange.getResponseHeaders().add("Content-Type", exchange.getRequestURI().getPath().endsWith(".css")
                    ? "text/css; charset=ISO-8859-1" : "image/png");
            exchange.getResponseHeaders().add("Content-Encoding", "identity");
            // The exact body length is sent, so the client reads a fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls the static cache every 10 ms for up to 500 tries, about five seconds, and returns
     * whatever is there at the end; null means the resource was never cached in time.
     */
    private static File awaitCached(String url) throws Exception {
        for (int i = 0; i < 500 && PrefetchCache.get(url) == null; i++) {
            Thread.sleep(10);
        }
        return PrefetchCache.get(url);
    }

    /** An image task that only counts its runs; registering it after the real one changes nothing. */
    public static class CountingImageTask extends AbsPrefetchTask {
        /**
         * Static, so the count is visible without the instance built from the class; nothing
         * resets it, so the zero check relies on no earlier run.
         */
        static final AtomicInteger runs = new AtomicInteger();

        @Override
        public ResType getType() {
            return ResType.IMAGE;
        }

        @Override
        protected void prefetch(PrefetchData data) {
            runs.incrementAndGet();
        }
    }

    @Test
    public void helperRunsTheFirstTaskRegisteredForTheType() throws Exception {
        // The test expects an empty id to be replaced by a generated 36-character id, and toString
        // to join id, type and url in that order.
        PrefetchData data = PrefetchData.newBuilder().id("").type("IMAGE").url(url("/a.png")).build();
        assertEquals(36, data.getDataId().length());
        assertEquals("id-" + data.getDataId() + ",type-IMAGE,url-" + url("/a.png"), data.toString());
        // A type name with no matching ResType maps to NONE instead of failing.
        assertEquals(ResType.NONE, PrefetchData.newBuilder().type("font").build().getType());

        // Registering a second class for IMAGE must not replace the task already there: the data
        // below is still downloaded and cached, while CountingImageTask never runs.
        SwanResPrefetchHelper.get().register(ResType.IMAGE, CountingImageTask.class);
        // NONE-typed data has no task, so nothing is fetched and its URL stays out of the cache.
        SwanResPrefetchHelper.get().prefetch(PrefetchData.newBuilder().type(ResType.NONE).url(url("/none.png")).build());
        SwanResPrefetchHelper.get().prefetch(data);
        assertNotNull(awaitCached(url("/a.png")));
        assertEquals(0, CountingImageTask.runs.get());
        assertNull(PrefetchCache.get(url("/none.png")));

        // A task run on its own, outside the helper, with an executor that runs it inline on this
        // thread: a file URL is not put in the cache.
        AbsPrefetchTask local = new ImagePrefetchTask();
        local.bindData(AbsPrefetchTask.newBuilder().data(PrefetchData.newBuilder().type(ResType.IMAGE)
                .url("file:///android_asset/a.png").build()));
        local.executeOnExecutor(Runnable::run);
        assertNull(PrefetchCache.get("file:///android_asset/a.png"));
    }

    /** A task that runs until it is let go. */
    private static class HeldTask extends AbsPrefetchTask {
        /**
         * Counted down once to let prefetch return; until then the task keeps its dispatcher slot.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Shared by all tasks of one test, so their starts are counted together.
         */
        final AtomicInteger started;

        HeldTask(AtomicInteger started) {
            this.started = started;
        }

        @Override
        public ResType getType() {
            return ResType.IMAGE;
        }

        @Override
        protected void prefetch(PrefetchData data) {
            started.incrementAndGet();
            try {
                release.await();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the task returns early and restores the interrupt
                // flag for the thread's owner.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Waits up to about five seconds for the count to reach expected, then 50 ms more, so an
     * extra, unwanted start can show up before the exact-equality check.
     */
    private static void awaitCount(AtomicInteger count, int expected) throws Exception {
        for (int i = 0; i < 500 && count.get() < expected; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        assertEquals(expected, count.get());
    }

    @Test
    public void dispatcherRunsAtMostCpuPlusOneAndStartsTheNextAsOneEnds() throws Exception {
        // With 4 processors the cap is 5; limit + 3 tasks are queued, so three must wait.
        int limit = Runtime.getRuntime().availableProcessors() + 1;
        AtomicInteger started = new AtomicInteger();
        List<HeldTask> tasks = new ArrayList<>();
        for (int i = 0; i < limit + 3; i++) {
            tasks.add(new HeldTask(started));
        }
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        // The cached pool is unbounded, so any cap the test sees comes from the dispatcher, not
        // from a shortage of threads.
        dispatcher.setExecutor(Executors.newCachedThreadPool());
        dispatcher.addTasks(new ArrayList<AbsPrefetchTask>(tasks));
        awaitCount(started, limit);
        // Freeing one task must start exactly one queued task; with a cap of 5, the start count
        // goes from 5 to 6.
        tasks.get(0).release.countDown();
        awaitCount(started, limit + 1);
        // After cancel, releasing every task must start neither of the two still queued, so the
        // count stays at limit + 1.
        dispatcher.cancel();
        for (HeldTask task : tasks) {
            task.release.countDown();
        }
        awaitCount(started, limit + 1);
    }

    /**
     * A minimal GET subresource request: not the main frame, no redirect or gesture, and no
     * headers.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Reads the whole body as UTF-8 and closes the stream; the server's bodies are ASCII paths, so
     * the charset leaves them unchanged.
     */
    private static String read(WebResourceResponse response) throws Exception {
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void prefetchFromJsServesTheContainersWebView() throws Exception {
        // Launching records an activity start, and Robolectric builds the container from that next
        // started intent.
        SwanAppLaunchHelper.launch("hefuapp://swan/demo");
        SwanAppActivity container = Robolectric.buildActivity(SwanAppActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // prefetchResources is looked up by name and invoked by reflection with a JSON string.
        Object prefetch = new SwanApi$$PrefetchWebviewModule(container);
        String image = url("/logo.png");
        String video = url("/intro.mp4");
        // The argument maps each resource kind to an array of URLs; both the image and the video
        // must end up in the cache.
        prefetch.getClass().getMethod("prefetchResources", String.class).invoke(prefetch,
                new JSONObject().put("image", new org.json.JSONArray().put(image))
                        .put("video", new org.json.JSONArray().put(video)).toString());
        assertNotNull(awaitCached(image));
        assertNotNull(awaitCached(video));
        // A kind whose value is a plain string instead of an array yields status 202 in the
        // returned JSON.
        assertEquals(202, new JSONObject((String) prefetch.getClass().getMethod("prefetchResources", String.class)
                .invoke(prefetch, "{\"image\":\"one\"}")).getInt("status"));

        WebViewClient client = shadowOf(container.getWebView()).getWebViewClient();
        // Served count before the intercepts; the cached image must not raise it.
        int before = served.get();
        // The prefetched image is answered from the cache with its body and image/png type,
        // without a new server request.
        WebResourceResponse cached = client.shouldInterceptRequest(container.getWebView(), get(image));
        assertEquals("/logo.png", read(cached));
        assertEquals("image/png", cached.getMimeType());
        assertEquals(before, served.get());

        // An uncached stylesheet is downloaded once during the intercept, and its Content-Type
        // header is split into mime type text/css and encoding ISO-8859-1.
        WebResourceResponse downloaded = client.shouldInterceptRequest(container.getWebView(), get(url("/style.css")));
        assertEquals("/style.css", read(downloaded));
        assertEquals("text/css", downloaded.getMimeType());
        assertEquals("ISO-8859-1", downloaded.getEncoding());
        assertEquals(before + 1, served.get());
        // A file URL and a 304 with no body both give null, which tells the WebView to load the
        // request itself.
        assertNull(client.shouldInterceptRequest(container.getWebView(), get("file:///android_asset/a.png")));
        assertNull(client.shouldInterceptRequest(container.getWebView(), get(url("/unchanged.css"))));
    }
}
