/*
 * Drives the device-facing API modules of a container opened on demo/index.html, calling each
 * module the way a page's JS would. Answers are read two ways: from the status JSON a call returns
 * at once, and from the callback the container later evaluates in the page's WebView. Before each
 * test a local HTTP server starts and echoes what each request sent, so request assertions can
 * check method, body, content type and query. The server is stopped after each test. awaitJs polls
 * rather than idling once, because request, network and location answers can arrive after the call
 * returns.
 */
package com.baidu.swan.apps;

import static com.baidu.swan.apps.JsBridge.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.SwanApi$$FavoriteWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$FileWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$ImageV8Module;
import com.baidu.swan.apps.api.SwanApi$$NetworkV8Module;
import com.baidu.swan.apps.api.SwanApi$$NetworkWebviewModule;
import com.baidu.swan.apps.api.SwanApi$$PrivateFileWebviewModule;
import com.baidu.swan.apps.container.SwanAppActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/** Network, location, image, file, favourite and upload APIs, called as a page's JS calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwanDeviceApiTest {
    /**
     * Robolectric's application, used here for system services, permission grants, the files dir,
     * broadcasts and string resources.
     */
    private Application app;
    /**
     * Kept so the location test can destroy the activity and check that it unregisters its
     * listener.
     */
    private ActivityController<SwanAppActivity> controller;
    private SwanAppActivity container;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controller = JsBridge.open("demo/index.html");
        container = controller.get();
        // Port 0 lets the system pick a free port, so no fixed port has to be available; url()
        // reads back the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            // /slow holds its answer for 3 s. That keeps a request in flight long enough for the
            // cancel test, and is still inside awaitJs's polling window of roughly 5 s.
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // The interrupt is swallowed so the handler can still answer, so the thread's
                    // interrupt flag is set again.
                    Thread.currentThread().interrupt();
                }
            }
            // The request body is read on every path, /text and /bytes included, before any reply
            // body is chosen.
            try (InputStream in = exchange.getRequestBody()) {
                String sent = new String(in.readAllBytes(), "UTF-8");
                // The default reply echoes method, body, Content-Type and query. A missing header
                // or query passes through String.valueOf and arrives as the text "null", not a
                // JSON null.
                body = new JSONObject().put("method", exchange.getRequestMethod()).put("sent", sent)
                        .put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")))
                        .put("query", String.valueOf(exchange.getRequestURI().getQuery()))
                        .toString().getBytes("UTF-8");
                // /text and /bytes replace the echo with fixed bodies: plain text, and the
                // 256-byte table.
                if (exchange.getRequestURI().getPath().equals("/text")) {
                    body = "42 apples".getBytes("UTF-8");
                } else if (exchange.getRequestURI().getPath().equals("/bytes")) {
                    body = BYTES;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The server's Headers normalise a name to an uppercase first letter and lowercase
            // rest, so the client receives "X-served-by", the key the request test looks up.
            exchange.getResponseHeaders().add("X-Served-By", "test");
            // A positive length makes the reply carry a fixed Content-Length; every body chosen
            // above is non-empty.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes at once without waiting for open exchanges, so a /slow handler still
        // sleeping does not hold up teardown.
        server.stop(0);
    }

    /**
     * Holds each value 0..255 once; the byte cast wraps 128..255 to -128..-1. The arraybuffer
     * check therefore covers every byte value through base64.
     */
    private static final byte[] BYTES = new byte[256];

    static {
        for (int i = 0; i < BYTES.length; i++) {
            BYTES[i] = (byte) i;
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Waits until the page's JS has got a call to the function, and returns its argument. */
    private JSONObject awaitJs(String function) throws Exception {
        // Up to 500 rounds of idle, check and 10 ms sleep, about 5 s in all. Only the last
        // evaluated JS is checked, so a call replaced by a later one before a check is missed.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(container.getWebView()).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(function + "(")) {
                // Strips "function(" and the closing ")": "onGet({...})" yields "{...}".
                return new JSONObject(js.substring(function.length() + 1, js.length() - 1));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no call to " + function);
    }

    @Test
    public void requestsReachCbWithStatusHeadersAndBody() throws Exception {
        // The V8 module's request takes a JsObject rather than a string, so it is called by
        // reflection with the JSON wrapped in one.
        Object v8 = new SwanApi$$NetworkV8Module(container);
        JSONObject get = new JSONObject().put("url", url("/get")).put("cb", "onGet");
        v8.getClass().getMethod("request", JsObject.class).invoke(v8, new JsObject(get.toString()));
        JSONObject answer = awaitJs("onGet").getJSONObject("data");
        assertEquals(200, answer.getInt("statusCode"));
        assertEquals("test", answer.getJSONObject("header").getString("X-served-by"));
        assertEquals("GET", answer.getJSONObject("data").getString("method"));
        // The GET object is reused with a data object added; for a GET the test expects that data
        // to arrive as the query string, kind=fruit.
        get.put("data", new JSONObject().put("kind", "fruit")).put("cb", "onQuery");
        v8.getClass().getMethod("request", JsObject.class).invoke(v8, new JsObject(get.toString()));
        assertEquals("kind=fruit", awaitJs("onQuery").getJSONObject("data").getJSONObject("data").getString("query"));

        Object webview = new SwanApi$$NetworkWebviewModule(container);
        json(webview, "request", new JSONObject().put("url", url("/post")).put("method", "post")
                .put("data", new JSONObject().put("n", 1)).put("header", new JSONObject().put("X-Token", "t1"))
                .put("dataType", "text").put("cb", "onPost").toString());
        // With dataType text the reply's data stays a string, so the test parses the server's echo
        // itself.
        JSONObject posted = new JSONObject(awaitJs("onPost").getJSONObject("data").getString("data"));
        assertEquals("POST", posted.getString("method"));
        // The object data is expected as its JSON text with Content-Type application/json, though
        // the call set only the method and an extra header.
        assertEquals("{\"n\":1}", posted.getString("sent"));
        assertEquals("application/json", posted.getString("type"));

        json(webview, "request", new JSONObject().put("url", url("/text")).put("cb", "onText").toString());
        assertEquals("42 apples", awaitJs("onText").getJSONObject("data").getString("data"));
        json(webview, "request", new JSONObject().put("url", url("/bytes")).put("responseType", "arraybuffer")
                .put("cb", "onBytes").toString());
        // With responseType arraybuffer the bytes come back base64-encoded; decoding must give all
        // 256 values in order.
        String base64 = awaitJs("onBytes").getJSONObject("data").getString("data");
        assertArrayEquals(BYTES, java.util.Base64.getDecoder().decode(base64));

        // A cb is given and only the url is missing; the test expects status 202 straight from the
        // call.
        assertEquals(202, json(webview, "request", "{\"cb\":\"onGet\"}").getInt("status"));
    }

    @Test
    public void aCancelledRequestAnswersCancelled() throws Exception {
        Object network = new SwanApi$$NetworkWebviewModule(container);
        // request answers at once with a cancelTag in its data, and cancelRequest takes that tag.
        String early = json(network, "request", new JSONObject().put("url", url("/slow")).put("cb", "onEarly").toString())
                .getJSONObject("data").getString("cancelTag");
        // Cancelled immediately, well before /slow's 3 s delay can end.
        json(network, "cancelRequest", new JSONObject().put("cancelTag", early).toString());
        assertEquals(1004, awaitJs("onEarly").getInt("status"));
        String tag = json(network, "request", new JSONObject().put("url", url("/slow")).put("cb", "onSlow").toString())
                .getJSONObject("data").getString("cancelTag");
        // The 200 ms pause gives the second request time to reach the server and sit in its sleep,
        // so this cancel targets a request in flight.
        Thread.sleep(200);
        json(network, "cancelRequest", new JSONObject().put("cancelTag", tag).toString());
        assertEquals(1004, awaitJs("onSlow").getInt("status"));
        // Without a cancelTag the test expects 202.
        assertEquals(202, json(network, "cancelRequest", "{}").getInt("status"));
    }

    @Test
    public void networkTypeItsChangesAndThePlatformService() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi network as active, which getNetworkType answers as
        // "wifi".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Object network = new SwanApi$$NetworkWebviewModule(container);
        assertEquals("wifi", json(network, "getNetworkType").getJSONObject("data").getString("networkType"));
        // Without a cb, networkStatusChange answers 202; the next call registers onNet.
        assertEquals(202, json(network, "networkStatusChange", "{}").getInt("status"));
        json(network, "networkStatusChange", "{\"cb\":\"onNet\"}");
        // Clearing the active network and then sending the connectivity broadcast fires the
        // registered listener. The test expects networkType "none" and isConnected false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject change = awaitJs("onNet").getJSONObject("data");
        assertEquals("none", change.getString("networkType"));
        assertEquals(false, change.getBoolean("isConnected"));

        SwanAppActivity.getAppFolder(app, "other").mkdirs();
        // notes.txt is a plain file, not a folder, and the expected list ["other"] leaves it out.
        // Files.write makes no parent folders, so the swan folder must already exist.
        Files.write(new File(app.getFilesDir(), "swan/notes.txt").toPath(), new byte[0]);
        json(network, "callService", "{\"service\":\"recommend.list\",\"cb\":\"onList\"}");
        assertEquals("[\"other\"]", awaitJs("onList").getJSONObject("data").getJSONArray("list").toString());
        json(network, "callService", "{\"service\":\"nothing.here\",\"cb\":\"onNothing\"}");
        // An unknown service is answered through the callback with 1003.
        assertEquals(1003, awaitJs("onNothing").getInt("status"));
        // Even a known service is refused with 202 when no cb is given.
        assertEquals(202, json(network, "callService", "{\"service\":\"recommend.list\"}").getInt("status"));
    }

    @Test
    public void locationOnceAndInUpdatesUntilStopped() throws Exception {
        // The module is the object bound into the WebView under "_naLocationService" rather than a
        // new one, so calls reach the instance the page uses.
        Object location = shadowOf(container.getWebView()).getJavascriptInterface("_naLocationService");
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With fine location denied, the call answers 1002 at once.
        assertEquals(1002, json(location, "getLocation", "{\"cb\":\"onWhere\"}").getInt("status"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once the permission is granted, the same kind of call returns 202; its callback is not
        // awaited here.
        assertEquals(202, json(location, "getLocation", "{\"type\":\"gcj02\",\"cb\":\"onWhere\"}").getInt("status"));

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The enabled GPS provider's last known fix answers the next getLocation: latitude 39.9
        // and, since altitude is requested, 50.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setAltitude(50);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        json(location, "getLocation", "{\"altitude\":true,\"cb\":\"onWhere\"}");
        JSONObject where = awaitJs("onWhere").getJSONObject("data");
        assertEquals(39.9, where.getDouble("latitude"), 1e-9);
        assertEquals(50, where.getDouble("altitude"), 1e-9);

        json(location, "startLocationUpdate", "{\"cb\":\"onMove\"}");
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(40.0);
        moved.setLongitude(116.5);
        // simulateLocation delivers the fix to the listeners registered by startLocationUpdate, so
        // onMove receives latitude 40.0.
        shadowOf(manager).simulateLocation(moved);
        assertEquals(40.0, awaitJs("onMove").getJSONObject("data").getDouble("latitude"), 1e-9);
        json(location, "stopLocationUpdate");
        moved.setLatitude(41.0);
        shadowOf(manager).simulateLocation(moved);
        // After stopLocationUpdate the 41.0 fix reaches no listener, so the last evaluated JS is
        // still the earlier onMove with 40.0.
        assertEquals(40.0, awaitJs("onMove").getJSONObject("data").getDouble("latitude"), 1e-9);

        json(location, "startLocationUpdate", "{\"cb\":\"onMove\"}");
        // Destroying the activity while updates run must leave no listener registered with the
        // location manager.
        controller.destroy();
        assertEquals(List.of(), shadowOf(manager).getLocationUpdateListeners());
    }

    @Test
    public void imageCompressesToASmallerFile() throws Exception {
        // 40,000 pixels of seeded random colour: PNG packs noise poorly, so the source is large
        // and identical on every run. That gives a quality-20 re-encode room to come out smaller.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        // The src "photo.png" is resolved against the demo app folder, the program the container
        // opened.
        File src = new File(SwanAppActivity.getAppFolder(app, "demo"), "photo.png");
        src.getParentFile().mkdirs();
        ImageIO.write(image, "png", src);
        Object images = new SwanApi$$ImageV8Module(container);
        JSONObject answer = json(images, "compressImage", "{\"src\":\"photo.png\",\"quality\":20}");
        File out = new File(answer.getJSONObject("data").getString("tempFilePath"));
        assertTrue(out.length() > 0 && out.length() < src.length());
        // A src with no file behind it answers 202.
        assertEquals(202, json(images, "compressImage", "{\"src\":\"none.png\"}").getInt("status"));
    }

    @Test
    public void fileShareFavoriteGuideAndUpload() throws Exception {
        File file = new File(app.getFilesDir(), "note.txt");
        Files.write(file.toPath(), "private".getBytes("UTF-8"));

        Object files = new SwanApi$$FileWebviewModule(container);
        // shareFile starts a chooser that wraps an ACTION_SEND intent. The stream Uri in that
        // intent must open through the content resolver and yield the file's bytes.
        json(files, "shareFile", new JSONObject().put("filePath", file.getPath()).toString());
        Intent chooser = shadowOf(container).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(shared)) {
            assertEquals("private", new String(in.readAllBytes(), "UTF-8"));
        }
        // A path that does not exist answers 202.
        assertEquals(202, json(files, "shareFile", "{\"filePath\":\"/none\"}").getInt("status"));

        json(new SwanApi$$FavoriteWebviewModule(container), "showFavoriteGuide", "{}");
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        // The guide dialog's message must equal the swan_favorite_guide string resource.
        assertEquals(app.getString(R.string.swan_favorite_guide), shadowOf(guide).getMessage().toString());

        Object upload = new SwanApi$$PrivateFileWebviewModule(container);
        // Without a cb the upload answers 202.
        assertEquals(202, json(upload, "uploadFileToBos", new JSONObject().put("filePath", file.getPath()).toString()).getInt("status"));
        json(upload, "uploadFileToBos", new JSONObject().put("filePath", file.getPath()).put("cb", "onUp").toString());
        // The callback's url is parsed as a Uri; its path names a local file holding the same
        // bytes as the uploaded note.
        Uri address = Uri.parse(awaitJs("onUp").getJSONObject("data").getString("url"));
        assertArrayEquals("private".getBytes("UTF-8"), Files.readAllBytes(new File(address.getPath()).toPath()));
    }
}
