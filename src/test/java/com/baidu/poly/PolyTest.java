/*
 * Exercises the payment library's commission record store, its image loader and the host-market
 * row, with the test playing the host app. setUp calls AppContext.init before anything reads the
 * context, then installs the image loader. It also starts a local HTTP server that answers every
 * path with the same 64x48 PNG. The served counter tells a network fetch apart from a disk or
 * memory cache hit. tearDown stops the server and turns CommissionServer back online, because that
 * switch is static and would otherwise leak into the next test.
 */
package com.baidu.poly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.poly.base.callback.PayCallback;
import com.baidu.poly.commission.CommissionRecordStore;
import com.baidu.poly.image.ImageDisplayManager;
import com.baidu.poly.image.ImageLoader;
import com.baidu.poly.module.remote.CommissionServer;
import com.baidu.poly.settle.SettleResultListener;
import com.baidu.poly.util.AppContext;
import com.baidu.poly.widget.HostMarketItem;
import com.baidu.poly.widget.SwitchButton;
import com.baidu.poly.widget.hostmarket.HostMarketView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** The payment library's jobs, with the app's part played here: it sets AppContext and installs the image loader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolyTest {
    private Application app;
    private HttpServer server;
    /**
     * Counts HTTP requests. JUnit builds a new test instance per test, so each test starts from
     * zero.
     */
    private final AtomicInteger served = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ImageDisplayManager.install(ImageLoader.getInstance(app));
        // Runs anything that init or install queued on the paused main looper before a test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();

        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 lets the system pick a free port; url() reads it back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.incrementAndGet();
            // The content length is set to the PNG's exact byte count before the body is written.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        CommissionServer.setOnline(true);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    private File recordFile() {
        // The JSON array file that the record store writes in the app's files directory, which the
        // tests read directly.
        return new File(app.getFilesDir(), "poly_cashier_commission_record_cache.json");
    }

    /** Uploads and waits for the server's answer; a record is added while the upload is under way. */
    private List<Integer> upload() throws Exception {
        List<Integer> codes = new ArrayList<>();
        CountDownLatch answered = new CountDownLatch(1);
        CommissionRecordStore.upload(new SettleResultListener() {
            @Override
            public void onResult(int resultCode, String resultMsg) {
                codes.add(resultCode);
                try {
                    // Adding a record inside the callback checks that a record arriving mid-upload
                    // is neither sent nor lost.
                    CommissionRecordStore.addRecord(new JSONObject().put("n", "during"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                answered.countDown();
            }
        });
        // Waits up to five seconds for the answer; the listener runs off the test thread.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        return codes;
    }

    @Test
    public void recordsAreCappedAtAHundredAndUploaded() throws Exception {
        // Adds 101 records so the cap of 100 has to drop one.
        for (int i = 0; i < 101; i++) {
            CommissionRecordStore.addRecord(new JSONObject().put("n", i));
        }
        JSONArray kept = new JSONArray(new String(Files.readAllBytes(recordFile().toPath())));
        assertEquals(100, kept.length());
        // The oldest record, n = 0, was evicted, so the kept list starts at n = 1.
        assertEquals(1, kept.getJSONObject(0).getInt("n"));
        // Each stored record is stamped with a ten-digit operateTime.
        assertTrue(kept.getJSONObject(99).getString("operateTime").matches("\\d{10}"));

        // received() accumulates across uploads, so the count is compared as a difference from
        // here.
        int before = CommissionServer.received().size();
        // Result code 0 marks a successful upload.
        assertEquals(List.of(0), upload());
        // After success, only the "during" record added inside the callback is left in the file.
        assertEquals(1, new JSONArray(new String(Files.readAllBytes(recordFile().toPath()))).length());
        List<JSONObject> received = CommissionServer.received();
        assertEquals(100, received.size() - before);
        // All 100 kept records were sent in order, the last being n = 100.
        assertEquals(100, received.get(received.size() - 1).getInt("n"));
    }

    @Test
    public void aFailedUploadPutsTheRecordsBack() throws Exception {
        CommissionRecordStore.addRecord(new JSONObject().put("n", 1));
        CommissionServer.setOnline(false);
        // Result code 1 is reported while the server is offline.
        assertEquals(List.of(1), upload());
        // The listener hears the answer before the records are written back beside the one it added.
        JSONArray kept = new JSONArray();
        // Polls for up to 500 × 10 ms, about five seconds, until the write-back shows both
        // records.
        for (int i = 0; i < 500 && kept.length() < 2; i++) {
            Thread.sleep(10);
            kept = new JSONArray(new String(Files.readAllBytes(recordFile().toPath())));
        }
        // Two records: the original n = 1 put back at index 0 and the "during" record after it.
        assertEquals(2, kept.length());
        assertEquals("during", kept.getJSONObject(1).get("n"));
    }

    /** Waits for a load on the library's threads to post its result, and runs it. */
    private static void awaitResult() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Sleeps until a loader thread has queued its result on the main looper or five seconds
        // pass, then idle() runs that result.
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        main.idle();
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the loader sets a BitmapDrawable and returns null when nothing is shown.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void imagesComeFromTheNetworkThenDiskThenMemory() throws Exception {
        ImageView first = new ImageView(app);
        ImageDisplayManager.getInstance().display(first, url("a.png"));
        awaitResult();
        // With no size requested, the bitmap keeps the PNG's full width of 64 after one network
        // fetch.
        assertEquals(64, shown(first).getWidth());
        assertEquals(1, served.get());
        // Counts open file descriptors before 20 disk-cache decodes. Growth under 10 afterwards
        // shows each decode releases its file.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            assertEquals(64, ImageLoader.getDiskCache(app).decode(url("a.png"), 0, 0).getWidth());
        }
        assertTrue(new File("/proc/self/fd").list().length - open < 10);

        ImageView second = new ImageView(app);
        // A 16x12 request is served from the disk copy: the width is 16 and the server count stays
        // at 1.
        ImageLoader.getInstance(app).display(second, url("a.png"), 16, 12);
        awaitResult();
        assertEquals(16, shown(second).getWidth());
        assertEquals(1, served.get());

        ImageView third = new ImageView(app);
        ImageLoader.getInstance(app).display(third, url("a.png"));
        // The same URL is then answered synchronously from memory with the very same bitmap
        // instance, with no await needed.
        assertSame(shown(second), shown(third));

        ImageView moved = new ImageView(app);
        ImageLoader.getInstance(app).display(moved, url("b.png"));
        // Retagging the view before the result arrives stands for a recycled view; the fetch still
        // happens (count 2), but the bitmap is not set on it.
        moved.setTag("another url");
        awaitResult();
        assertEquals(2, served.get());
        assertNull(moved.getDrawable());
    }

    @Test
    public void hostMarketRowShowsTheCutOrAsksTheHost() {
        List<String> asked = new ArrayList<>();
        List<PayCallback> callbacks = new ArrayList<>();
        HostMarketView row = new HostMarketView(app);
        row.setListener(new HostMarketView.HostMarketListener() {
            @Override
            public void requestPay(boolean isOn, HostMarketItem item, PayCallback callback) {
                asked.add(isOn + " " + item.getSelectStatus());
                callbacks.add(callback);
            }

            @Override
            public void onPayResult(PayCallback.PayResult result) {
                asked.add("result " + result.statusCode);
            }
        });
        TextView cut = row.findViewById(R.id.cut_text);
        SwitchButton button = row.findViewById(R.id.switch_button);

        // With the last argument 1, the row shows the cut, 1250 shown as -12.50元, that is the
        // amount divided by 100, and hides the switch.
        row.setItem(new HostMarketItem(url("icon.png"), "Coupon", "save now", "#FF0000", 1250, 1));
        assertEquals("-12.50元", cut.getText().toString());
        assertEquals(View.VISIBLE, cut.getVisibility());
        assertEquals(View.INVISIBLE, button.getVisibility());

        HostMarketItem item = new HostMarketItem(url("icon.png"), "Points", "use points", "", 5, 0);
        // With the last argument 0, the row shows the switch instead and hides the cut text.
        row.setItem(item);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.INVISIBLE, cut.getVisibility());
        // Checking the switch calls requestPay with isOn true. The item's status is already 1 when
        // the host is asked.
        button.setChecked(true);
        // The host answers 0, so the cut appears: 5 becomes -0.05元.
        callbacks.get(0).onComplete(new PayCallback.PayResult(0));
        assertEquals(View.VISIBLE, cut.getVisibility());
        assertEquals("-0.05元", cut.getText().toString());

        button.setChecked(false);
        // The host answers 2 to the uncheck, so the switch goes back to checked, the status back
        // to 1, and an error toast is shown.
        callbacks.get(1).onComplete(new PayCallback.PayResult(2));
        assertTrue(button.isChecked());
        assertEquals(1, item.getSelectStatus());
        assertEquals(List.of("true 1", "result 0", "false 0", "result 2"), asked);
        assertEquals(app.getString(R.string.host_market_calculate_error), ShadowToast.getTextOfLatestToast());
        // The icon view gets a tag once the row asks the image loader for the icon URL.
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getTag());
    }
}
