/*
 * Starts the app under Robolectric, finds its native modules by type and calls their methods as
 * JavaScript would, then checks what reached the shadowed Android services: toasts, vibrator,
 * media players, package manager, logs, broadcasts and content providers. setUp fixes the shared
 * state for each test: the application and a listener that collects every media player shadow in
 * creation order. The WAV helpers write PCM files into the temporary folder. decodeWavs must run
 * before a module creates its players, so each player learns its file's duration from the header.
 * The install helpers add fake apps that the launch tests look up by label.
 */
package com.ralmero.hefu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralmero.hefu.audiorecord.MediaRecord;
import com.ralmero.hefu.audiorecord.ReadVideo;
import com.ralmero.hefu.push.MipushTestActivity;
import com.ralmero.hefu.push.PushMessage;
import com.ralmero.hefu.push.meizu.MeizuTestReceiver;
import com.ralmero.hefu.recog.RecogModule;
import com.ralmero.hefu.toast.ToastM;
import com.ralmero.hefu.util.AppUtils;
import com.ralmero.hefu.vibrate.VibrateModule;
import com.ralmero.hefu.wakeup.MyWakeup;
import com.ralmero.hefu.wxapi.LaunchMini;
import com.ralmero.hefu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.theweflex.react.WeChatModule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The app's start and the jobs of the modules its package creates, called as JS would. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    /**
     * Each test gets a fresh folder, deleted afterwards; the WAV sources and cut outputs live
     * here, so outputs never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainApplication app;
    /**
     * Index 0 is the first player any module created in this test, index 1 the second, and so on;
     * the media tests depend on that order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // Set before any module makes a MediaPlayer, so no player escapes the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Returns the first module of getModules() that is an instance of the type, and fails the test
     * if there is none.
     */
    @SuppressWarnings("unchecked")
    private <T> T module(Class<T> type) {
        for (NativeModule module : app.getModules()) {
            if (type.isInstance(module)) {
                return (T) module;
            }
        }
        throw new AssertionError("no module " + type);
    }

    @Test
    public void startCreatesTheModules() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : app.getModules()) {
            names.add(module.getName());
        }
        // List equality, so the count, the names and their order must all match.
        assertEquals(Arrays.asList("ToastM", "VibratorModule", "MediaRecord", "ReadVideo", "Recog", "MyWakeup",
                "launchMini", "SwanAppLaunch"), names);
        // The bridge registers each module's methods by name and refuses a name twice.
        for (NativeModule module : app.getModules()) {
            List<String> methods = new ArrayList<>();
            // getDeclaredMethods covers only the module's own class, not inherited methods, so
            // only those names are checked for duplicates.
            for (Method m : module.getClass().getDeclaredMethods()) {
                if (m.isAnnotationPresent(ReactMethod.class)) {
                    assertFalse(module.getName() + "." + m.getName(), methods.contains(m.getName()));
                    methods.add(m.getName());
                }
            }
        }
    }

    @Test
    public void startRegistersForPushAndGetsADeviceToken() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Runs the tasks posted to the main looper, where the registration prints its token;
            // stdout is restored in finally even if idling throws.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        // matches() needs the whole capture to fit, so any other printed line fails: exactly one
        // line of the prefix, 32 lowercase hex digits and one line terminator (\R); (?s) lets the
        // dot span lines.
        assertTrue(printed.toString(), printed.toString().matches("(?s)deviceToken =>>>>>>> [0-9a-f]{32}\\R"));
    }

    /** Calls a module's method as the bridge does, whatever its access. */
    private static Object call(Object module, String method, Object... args) throws Exception {
        // Matches on name and argument count only, not on types; setAccessible lets private
        // methods be called, and failures arrive wrapped in InvocationTargetException.
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(module, args);
            }
        }
        throw new AssertionError("no method " + method);
    }

    @Test
    public void speechModulesForwardTheRecognizerEventsToJs() throws Exception {
        List<Object> results = new ArrayList<>();
        // Every emit must use the event name "result"; only the payload is kept.
        app.getReactContext().setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (event, data) -> {
            assertEquals("result", event);
            results.add(data);
        });
        // Both modules get the same four calls in the same order, so the expected list below reads
        // as three events from RecogModule followed by three from MyWakeup.
        for (Object speech : new Object[] {module(RecogModule.class), module(MyWakeup.class)}) {
            for (String method : new String[] {"create", "start", "stop", "onDestroy"}) {
                call(speech, method);
            }
        }
        List<String> events = new ArrayList<>();
        for (Object params : results) {
            // Each payload is a JSON string, and only its "event" field is compared.
            events.add(new JSONObject((String) params).getString("event"));
        }
        assertEquals(Arrays.asList("asr.ready", "asr.finish", "asr.exit", "asr.ready", "asr.finish", "asr.finish"),
                events);
        // Once destroyed, RecogModule must emit nothing more when started again, so the count
        // stays at 6.
        call(module(RecogModule.class), "start");
        assertEquals(6, results.size());
    }

    @Test
    public void wakeupLaunchesAnInstalledAppByItsLabel() throws Exception {
        installNotes();
        install("com.example.quiet", "Quiet");
        // Fills AppUtils.installApps, the label-to-package map that launchApp searches.
        AppUtils.getPkgListNew(app);
        List<WritableMap> answers = new ArrayList<>();
        module(MyWakeup.class).launchApp("Notes", args -> answers.add((WritableMap) args[0]));
        // getNextStartedActivity removes the intent it returns, so the assertNull below sees only
        // what happened after this point.
        assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        module(MyWakeup.class).launchApp("None", args -> answers.add((WritableMap) args[0]));
        assertEquals(true, ((Map<?, ?>) answers.get(0)).get("success"));
        // "None" is not installed, so the callback reports failure with the fixed message checked
        // next.
        assertEquals(false, ((Map<?, ?>) answers.get(1)).get("success"));
        assertEquals("请先安装该APP", ((Map<?, ?>) answers.get(1)).get("msg"));
        module(MyWakeup.class).launchApp("Quiet", args -> answers.add((WritableMap) args[0]));
        // "Quiet" is installed but has no launcher activity, so it also fails and nothing is
        // started.
        assertEquals(false, ((Map<?, ?>) answers.get(2)).get("success"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushActivityAndReceiverGetTheirMessages() {
        // setup() runs the activity through create, start and resume with the "body" extra in its
        // intent.
        Robolectric.buildActivity(MipushTestActivity.class, new Intent().putExtra("body", "clicked")).setup();
        app.sendBroadcast(new Intent(app, MeizuTestReceiver.class).putExtra("body", "from meizu"));
        // Idling delivers the explicit broadcast before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message: clicked", ShadowLog.getLogsForTag("UmengNotifyClick").get(0).msg);
        assertEquals("message: from meizu", ShadowLog.getLogsForTag("MeizuPushReceiver").get(0).msg);
    }

    @Test
    public void toastShowsWithTheGivenDuration() {
        ToastM toast = module(ToastM.class);
        toast.showShort("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The module's "LONG" constant is passed as the duration and must come out as
        // Toast.LENGTH_LONG.
        toast.show("long one", (Integer) toast.getConstants().get("LONG"));
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void vibrateRepeatsOnlyWhenAskedAndCancels() {
        VibrateModule vibrate = module(VibrateModule.class);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrate.playVibrate(false);
        // A repeat of -1 plays the pattern once.
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        vibrate.playVibrate(true);
        assertArrayEquals(new long[] {500, 800, 500}, shadowOf(vibrator).getPattern());
        // A repeat of 1 loops the pattern from index 1, so 800 and 500 repeat after the first 500.
        assertEquals(1, shadowOf(vibrator).getRepeat());
        assertTrue(shadowOf(vibrator).isVibrating());
        vibrate.cancel();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** A mono 16-bit PCM WAV at 8000 Hz: 16 bytes a millisecond. */
    private File wav(String name, int millis) throws Exception {
        return wav(name, millis, 8000, 1);
    }

    /** A 16-bit PCM WAV of the length, sample rate and channels. */
    private File wav(String name, int millis, int rate, int channels) throws Exception {
        int frame = 2 * channels;
        // The long cast keeps millis * rate from overflowing, and the division truncates to whole
        // frames; for example, 5000 ms at 44100 Hz stereo gives 220500 frames × 4 = 882000 bytes.
        int dataSize = (int) ((long) millis * rate / 1000) * frame;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // A canonical 44-byte little-endian header: RIFF size 36 + dataSize, a 16-byte fmt chunk
        // with format 1 (PCM), byte rate at offset 28 and data size at offset 40.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * frame)
                .putShort((short) frame).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
        // The counting pattern, repeating every 256 bytes, makes an offset error show up when the
        // cut's bytes are compared with the source's.
        for (int i = 0; i < dataSize; i++) {
            b.put((byte) i);
        }
        File f = tmp.newFile(name);
        Files.write(f.toPath(), b.array());
        return f;
    }

    /** Plays the device's decoder: a WAV's length comes from its header. */
    private void decodeWavs(File... files) {
        // Files not in the list get null, so only these paths have a known duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (File f : files) {
                if (source.equals(DataSource.toDataSource(f.getPath()))) {
                    try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
                        in.seek(28);
                        // The header is little-endian and readInt is big-endian; reverseBytes
                        // converts it.
                        int byteRate = Integer.reverseBytes(in.readInt());
                        in.seek(40);
                        int size = Integer.reverseBytes(in.readInt());
                        // Duration in ms is size × 1000 / byteRate; for example, 16000 bytes at
                        // 16000 bytes/s gives 1000 ms. The long keeps the product from
                        // overflowing, and the second argument is a preparation delay of 0.
                        return new ShadowMediaPlayer.MediaInfo((int) (size * 1000L / byteRate), 0);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
            return null;
        });
    }

    @Test
    public void mediaRecordPlaysStopsAndDestroys() throws Exception {
        File sound = wav("sound.wav", 1000);
        decodeWavs(sound);
        MediaRecord media = module(MediaRecord.class);
        media.init(sound.getPath());
        media.prepares();
        // Runs the work posted to the main looper before play is called.
        shadowOf(Looper.getMainLooper()).idle();
        media.play(sound.getPath());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        media.stop();
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());

        media.init(sound.getPath());
        media.prepares();
        shadowOf(Looper.getMainLooper()).idle();
        // After a second init and prepare, the first player is expected to be released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        media.play(sound.getPath());
        media.destroy();
        // destroy after play releases the second player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        media.init(sound.getPath());
        media.destroy();
        // destroy must also release a player that was only initialised, never prepared.
        assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
    }

    @Test
    public void readVideoTellsWhetherAFileExists() throws Exception {
        List<Object> answers = new ArrayList<>();
        module(ReadVideo.class).isExist(wav("a.wav", 10).getPath(), args -> answers.add(args[0]));
        module(ReadVideo.class).isExist(new File(tmp.getRoot(), "none.wav").getPath(), args -> answers.add(args[0]));
        // The callback answers with the strings "true" and "false", not booleans.
        assertEquals(Arrays.asList("true", "false"), answers);
    }

    @Test
    public void readVideoCutsTheRangeWithItsHeader() throws Exception {
        File src = wav("src.wav", 5000);
        File dst = new File(tmp.getRoot(), "cut.wav");
        File src44 = wav("src44.wav", 5000, 44100, 2);
        File dst44 = new File(tmp.getRoot(), "cut44.wav");
        decodeWavs(src, dst, src44, dst44);
        // At 16 bytes/ms the range 1000–3000 ms is source bytes 16000 to 48000 after the header:
        // 32000 bytes, so RIFF size 36 + 32000 = 32036 and data size 32000.
        module(ReadVideo.class).cut(src.getPath(), dst.getPath(), "1000", "3000");

        byte[] in = Files.readAllBytes(src.toPath());
        byte[] out = Files.readAllBytes(dst.toPath());
        ByteBuffer header = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 32000, out.length);
        assertEquals(32036, header.getInt(4));
        assertEquals(32000, header.getInt(40));
        assertArrayEquals(Arrays.copyOfRange(in, 0, 4), Arrays.copyOfRange(out, 0, 4));
        assertArrayEquals(Arrays.copyOfRange(in, 44 + 16000, 44 + 48000), Arrays.copyOfRange(out, 44, out.length));
        // At 44100 Hz stereo the byte rate is 176400, so 1000 ms lands on byte 176400 and 1500 ms
        // on byte 264600, 88200 bytes in all.
        module(ReadVideo.class).cut(src44.getPath(), dst44.getPath(), "1000", "1500");
        byte[] in44 = Files.readAllBytes(src44.toPath());
        byte[] out44 = Files.readAllBytes(dst44.toPath());
        assertArrayEquals(Arrays.copyOfRange(in44, 44 + 176400, 44 + 264600), Arrays.copyOfRange(out44, 44, out44.length));
        // The last player created, the one for the cut, is expected to be left playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void readVideoRejectsRangesOutsideTheSound() throws Exception {
        File src = wav("src.wav", 5000);
        File dst = new File(tmp.getRoot(), "cut.wav");
        decodeWavs(src, dst);
        ReadVideo read = module(ReadVideo.class);
        // For the 5000 ms source: negative start, end before start, start at the end, end past the
        // end, and an empty range.
        String[][] ranges = {{"-1", "1000"}, {"1000", "0"}, {"5000", "5001"}, {"1000", "5001"}, {"3000", "3000"}};
        for (String[] range : ranges) {
            read.cut(src.getPath(), dst.getPath(), range[0], range[1]);
            // dst is never written in this test, so each range must leave it absent.
            assertFalse(Arrays.toString(range), dst.exists());
        }
        // An .mp3 target and a missing source must also produce no file.
        read.cut(src.getPath(), new File(tmp.getRoot(), "cut.mp3").getPath(), "0", "1000");
        read.cut(new File(tmp.getRoot(), "none.wav").getPath(), dst.getPath(), "0", "1000");
        assertFalse(new File(tmp.getRoot(), "cut.mp3").exists());
        assertFalse(dst.exists());
    }

    /** Installs an app with the label and no launcher activity. */
    private PackageInfo install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // nonLocalizedLabel gives the label without any resources, which is what the label lookup
        // reads.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /** Installs an app labelled "Notes" with a launcher activity. */
    private PackageInfo installNotes() throws Exception {
        PackageInfo info = install("com.example.notes", "Notes");
        ComponentName main = new ComponentName(info.packageName, "com.example.notes.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity with a MAIN/LAUNCHER filter is what makes the package resolvable as a launch
        // target.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return info;
    }

    @Test
    public void appUtilsListsLaunchesAndTellsSystemApps() throws Exception {
        PackageInfo info = installNotes();
        ComponentName main = new ComponentName(info.packageName, "com.example.notes.Main");
        AppUtils.getPkgListNew(app);
        assertEquals("com.example.notes", AppUtils.installApps.get("Notes"));
        assertTrue(AppUtils.launchApp(app, app.getPackageManager(), "com.example.notes"));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(AppUtils.launchApp(app, app.getPackageManager(), "com.example.none"));

        assertFalse(AppUtils.isSystemApp(info));
        // The flags field is overwritten on each pass, so each flag is checked on its own.
        for (int flag : new int[] {ApplicationInfo.FLAG_SYSTEM, ApplicationInfo.FLAG_UPDATED_SYSTEM_APP}) {
            info.applicationInfo.flags = flag;
            assertTrue(AppUtils.isSystemApp(info));
        }
    }

    @Test
    public void pushMessageLogsItsMessage() {
        app.sendBroadcast(new Intent(app, PushMessage.class).putExtra("MSG", "hi there"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Pushmessage").stream().anyMatch(l -> "hi there".equals(l.msg)));
    }

    /** Plays WeChat: an installed app whose launch provider records what it is asked. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static, so it survives across provider instances and tests; the test clears it before
         * use.
         */
        static final List<String> asked = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            asked.add(uri.getLastPathSegment());
            // The selection args follow the path segment; a null args array would make
            // Arrays.asList throw.
            asked.addAll(Arrays.asList(args));
            // A null cursor is the only answer the test needs.
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void launchMiniHandsTheRequestToWeChat() throws Exception {
        // The SDK sends only to the app signed as WeChat is; the fake WeChat carries that signature.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Registers the provider under the authority the SDK queries.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        WeChatProvider.asked.clear();
        module(LaunchMini.class).launchMini("gh_123456");
        // The first entry is the last path segment of the SDK's query URI; the mini-program id
        // must appear among the args.
        assertEquals("launchWXMiniprogram", WeChatProvider.asked.get(0));
        assertTrue(WeChatProvider.asked.toString(), WeChatProvider.asked.contains("gh_123456"));
    }

    @Test
    public void wxEntryHandsItsIntentOnAndFinishes() {
        List<Intent> handed = new ArrayList<>();
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("handleIntent") && handed.add((Intent) args[0]));
        WeChatModule.register(api, null);
        // Command type 19 is carried through and must reach handleIntent unchanged.
        Intent intent = new Intent().putExtra("_wxapi_command_type", 19);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(19, handed.get(0).getIntExtra("_wxapi_command_type", 0));
        // The entry activity is expected to finish itself once it has handed the intent on.
        assertTrue(entry.isFinishing());
    }
}
