/*
 * Drives the banner and rewarded-video ad views under Robolectric, with the test acting as the
 * game host. host() installs a config and screen into SwanAdRuntime, and advance() moves the
 * paused main looper's clock, so countdowns and auto-hides fire without real waiting. Banner tests
 * check sizing, button text, click routing to either listener, and hiding after the configured
 * 5000 ms. Reward tests go through playReward, which registers a fake video length, attaches the
 * view to an activity, and drives start, prepare and first render. They then check countdowns,
 * staged controls, mute, end frames and icon loading. setUp installs the default host before each
 * test, and a test that needs other settings calls host again first.
 */
package com.baidu.swan.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.banner.BannerAdView;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;
import com.baidu.swan.game.ad.jsbridge.CommandType;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.view.BaseRewardView;
import com.baidu.swan.game.ad.view.InteractiveEndFrameView;
import com.baidu.swan.game.ad.view.PortraitRewardView;
import com.baidu.swan.game.ad.view.RewardLoadWebView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The banner and rewarded-video ad views, with the test playing the game that hosts them. */
@RunWith(RobolectricTestRunner.class)
public class GameAdTest {
    /**
     * The Robolectric application, used as the views' context and to look up expected strings.
     */
    private Application app;

    /** The host's config and screen. */
    private static void host(boolean closeButton, boolean stagedVideoControls) {
        // Replaces the runtime's config and screen for views built afterwards; a test calling it
        // after setUp overrides the default of close button on and staged controls off.
        SwanAdRuntime.install(new SwanAdRuntime.AdConfig() {
            @Override
            public boolean getBannerCloseBtnShowFlag() {
                return closeButton;
            }

            @Override
            public long getBannerAdAutoCloseTime() {
                // The banner auto-hide delay that the show test advances the clock by.
                return 5000;
            }

            @Override
            public boolean getVideoUIOptimizationFlag() {
                return stagedVideoControls;
            }
        }, new SwanAdRuntime.SwanGameAd() {
            @Override
            public int getScreenDisplayWidth() {
                // A 720 by 1280 screen; the reward view's layout width is expected to equal the
                // 720.
                return 720;
            }

            @Override
            public int getScreenDisplayHeight() {
                return 1280;
            }

            @Override
            public int getNotchHeight() {
                return 40;
            }

            @Override
            public boolean isViewCoveredByCamera(View view) {
                return true;
            }
        });
    }

    /**
     * org.json parses leniently, so unquoted keys and single-quoted strings in the test data are
     * accepted.
     */
    private static AdElementInfo ad(String json) throws Exception {
        return new AdElementInfo(new JSONObject(json));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs pending main-thread work left from startup before each test.
        shadowOf(Looper.getMainLooper()).idle();
        host(true, false);
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward and runs every task due by then; for example,
        // advance(5000) fires the banner's 5000 ms auto-hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerSizesShowsAndHidesItselfAfterTheConfiguredTime() throws Exception {
        List<Object> clicks = new ArrayList<>();
        BannerAdView banner = new BannerAdView(app, ad("{title: 'Tea', app_name: 'Leaf', action_type: 2}"), "unit", false);
        banner.setDownloadListener((type, data) -> clicks.add(type));
        banner.setCloseBannerListener(() -> clicks.add("closed"));
        // A width of 300 dp gives a layout width of dp2px(300) and a height of one third of that,
        // a 3:1 banner.
        banner.changeLayoutParams(300);
        View view = banner.getConvertView();
        assertEquals(CommonUtils.dp2px(300), view.getLayoutParams().width);
        assertEquals(CommonUtils.dp2px(300) / 3, view.getLayoutParams().height);
        Button act = view.findViewById(R.id.banner_ad_act);
        // action_type 2 labels the button with the download text; action_type 1 in the next test
        // gives the see-detail text instead.
        assertEquals(app.getString(R.string.swanapp_ad_download_button), act.getText().toString());
        assertEquals("Tea", ((TextView) view.findViewById(R.id.banner_title)).getText().toString());

        // The action button and the banner body both report BANNER_VIEW to the download listener,
        // which is why it appears twice in the final list.
        act.performClick();
        view.findViewById(R.id.banner_view).performClick();
        // The banner starts invisible until show() is called.
        assertEquals(View.INVISIBLE, view.getVisibility());
        banner.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        // show() starts an animation and makes the banner visible; 5000 ms later it is invisible
        // again.
        assertTrue(view.getAnimation() != null);
        advance(5000);
        assertEquals(View.INVISIBLE, view.getVisibility());

        banner.show();
        // Clicking close notifies the close listener, yet the banner is still visible after
        // another 5000 ms; only hide() makes it invisible here.
        view.findViewById(R.id.close_ad_btn).performClick();
        advance(5000);
        assertEquals(View.VISIBLE, view.getVisibility());
        banner.hide();
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(List.of(CommandType.BANNER_VIEW, CommandType.BANNER_VIEW, "closed"), clicks);
    }

    @Test
    public void bannerButtonCloseAndClickRouteFollowTheAdAndConfig() throws Exception {
        // With the close flag off, the close button is gone.
        host(false, false);
        List<View> gdtClicks = new ArrayList<>();
        BannerAdView detail = new BannerAdView(app, ad("{action_type: 1}"), "unit", true);
        // Both listeners write to the same list, the download one adding null; ending with only
        // the button shows that action_type 1 with the last flag true sent the click to the other
        // listener, with the clicked view.
        detail.setDownloadListener((type, data) -> gdtClicks.add(null));
        detail.setGdtDownloadListener(gdtClicks::add);
        Button act = detail.getConvertView().findViewById(R.id.banner_ad_act);
        assertEquals(app.getString(R.string.see_detail), act.getText().toString());
        assertEquals(View.GONE, detail.getConvertView().findViewById(R.id.close_ad_btn).getVisibility());
        act.performClick();
        assertEquals(List.of(act), gdtClicks);

        // action_type 3 hides the action button altogether.
        BannerAdView other = new BannerAdView(app, ad("{action_type: 3}"), "unit", false);
        assertEquals(View.GONE, other.getConvertView().findViewById(R.id.banner_ad_act).getVisibility());
    }

    @Test
    public void noAdBannerShowsItsTipAndStays() {
        // The no-ad banner shows only its tip: both content halves are gone, and show() neither
        // animates nor hides it.
        BannerAdView empty = new BannerAdView(app);
        View view = empty.getConvertView();
        assertEquals(View.GONE, view.findViewById(R.id.banner_ad_left).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.banner_ad_right).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_ad_tips).getVisibility());
        empty.show();
        assertNull(view.getAnimation());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** Shows a reward view on screen, as the host does, with a video of the given length. */
    private BaseRewardView playReward(AdElementInfo info, int videoMillis) {
        // The file is never written; ShadowMediaPlayer answers for this path with the given
        // duration and a preparation delay of 0.
        String video = app.getCacheDir() + "/ad.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(videoMillis, 0));
        BaseRewardView reward = new PortraitRewardView(app, info, new BaseHtmlBridgeHandler());
        // The view goes into a real activity's content, so it is attached and laid out as on
        // screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout screen = new RelativeLayout(activity);
        activity.setContentView(screen);
        screen.addView(reward.getConvertView());
        // start, onPrepared and firstRender run in this order, with the main looper drained after
        // start and after firstRender, to reach the playing state the tests check.
        reward.start(video);
        shadowOf(Looper.getMainLooper()).idle();
        reward.onPrepared();
        reward.firstRender();
        shadowOf(Looper.getMainLooper()).idle();
        return reward;
    }

    private static String text(BaseRewardView reward, int id) {
        return ((TextView) reward.getConvertView().findViewById(id)).getText().toString();
    }

    private static int visibility(BaseRewardView reward, int id) {
        return reward.getConvertView().findViewById(id).getVisibility();
    }

    @Test
    public void rewardCountsDownAndShowsCloseAfterTheSkipTime() throws Exception {
        // With reward_time 5 and skip_time 3 on a 10 s video, the header counts the reward down
        // from 5 and the close button starts hidden.
        BaseRewardView reward = playReward(ad("{title: 'Game', reward_time: 5, skip_time: 3, action_type: 2}"), 10000);
        assertEquals(720, reward.getConvertView().getLayoutParams().width);
        assertEquals(10000, reward.getPlayer().getDuration());
        assertEquals(app.getString(R.string.swangame_game_ad_video_reward_time_surplus, 5),
                text(reward, R.id.close_ad_header));
        assertEquals(View.GONE, visibility(reward, R.id.close_ad));
        assertEquals(View.VISIBLE, visibility(reward, R.id.vol_clo));
        assertEquals(View.VISIBLE, visibility(reward, R.id.banner));
        assertEquals("Game", text(reward, R.id.title));
        ProgressBar progress = reward.getConvertView().findViewById(R.id.swangame_game_ad_video_progress_horizontal);
        // The progress maximum is the video length in seconds: 10000 ms gives 10.
        assertEquals(10, progress.getMax());

        // At 3050 ms the close button is still hidden; by 4050 ms it shows, the header reads 1
        // second of reward left, and progress reads 5.
        advance(3050);
        assertEquals(View.GONE, visibility(reward, R.id.close_ad));
        advance(1000);
        assertEquals(View.VISIBLE, visibility(reward, R.id.close_ad));
        assertEquals(app.getString(R.string.swangame_game_ad_video_reward_time_surplus, 1),
                text(reward, R.id.close_ad_header));
        assertEquals(5, progress.getProgress());

        // While paused, three seconds of clock leave progress at 5.
        reward.pausePlay();
        advance(3000);
        assertEquals(5, progress.getProgress());
        // After resuming, the header shows the video time left, 3 seconds, instead of the reward
        // countdown, and progress reads 8.
        reward.resumePlay();
        advance(50);
        assertEquals(app.getString(R.string.swangame_game_ad_video_time_surplus, 3), text(reward, R.id.close_ad_header));
        assertEquals(8, progress.getProgress());
    }

    @Test
    public void stagedControlsOfALongVideoComeAtFiveAndTenSeconds() throws Exception {
        // With the staged flag on, a 20 s video with no skip time starts with the volume and close
        // controls hidden.
        host(true, true);
        BaseRewardView reward = playReward(ad("{reward_time: 15, skip_time: 0}"), 20000);
        assertEquals(View.GONE, visibility(reward, R.id.vol_clo));
        assertEquals(View.GONE, visibility(reward, R.id.close_ad));
        // Volume control and header appear after 5 s and the close button after 10 s; past the 15
        // s reward time, the header shows the reward tip.
        advance(5050);
        assertEquals(View.VISIBLE, visibility(reward, R.id.vol_clo));
        assertEquals(View.VISIBLE, visibility(reward, R.id.close_ad_header));
        assertEquals(View.GONE, visibility(reward, R.id.close_ad));
        advance(5000);
        assertEquals(View.VISIBLE, visibility(reward, R.id.close_ad));
        advance(6000);
        assertEquals(app.getString(R.string.swangame_game_ad_reward_tip), text(reward, R.id.close_ad_header));
    }

    @Test
    public void muteFollowsTheButtonAndTheSystemVolume() throws Exception {
        BaseRewardView reward = playReward(ad("{reward_time: 5}"), 10000);
        ImageView volume = reward.getConvertView().findViewById(R.id.volume);
        // A manual mute click shows the closed-volume icon.
        volume.performClick();
        assertEquals(R.drawable.ng_game_vol_close, shadowOf(volume.getDrawable()).getCreatedFromResId());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Raising the music stream to 6 and broadcasting the change brings back the open icon;
        // setting 0 closes it again, so the icon follows system volume even after a manual mute.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // Idling the main looper delivers the broadcast before the icon is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ng_game_vol_open, shadowOf(volume.getDrawable()).getCreatedFromResId());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ng_game_vol_close, shadowOf(volume.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns only direct children of the given type, in child order; the parent must be a
     * ViewGroup or the cast fails.
     */
    private static <T extends View> List<T> children(View parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                found.add(type.cast(group.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void endFramesComeFromTheUrlTheHtmlOrTheNativeBanner() throws Exception {
        List<View> closed = new ArrayList<>();
        // With end_frame_url, completion adds an interactive web page loaded with that URL, makes
        // the volume controls invisible and logs an exposure line under the AdNetRequest tag.
        BaseRewardView reward = playReward(ad("{title: 'Game', reward_time: 5, end_frame_url: 'https://ad.example/end'}"), 10000);
        reward.setDialogListener(closed::add);
        reward.playCompletion();
        View root = reward.getConvertView();
        assertTrue(reward.hasShownEndFrame());
        assertEquals(View.INVISIBLE, visibility(reward, R.id.vol_clo));
        InteractiveEndFrameView page = children(root, InteractiveEndFrameView.class).get(0);
        assertEquals("https://ad.example/end", shadowOf((WebView) page).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("AdNetRequest").stream().anyMatch(l -> l.msg.equals("end frame exposed: Game")));
        // The first direct TextView child is the close label; clicking it passes that view to the
        // dialog listener.
        TextView close = children(root, TextView.class).get(0);
        assertEquals(app.getString(R.string.close_ad_des), close.getText().toString());
        close.performClick();
        assertEquals(List.of(close), closed);
        // closeAd destroys the end-frame WebView.
        reward.closeAd();
        assertTrue(shadowOf((WebView) page).wasDestroyCalled());

        // The banner html is loaded as data into a WebView inside the banner area, which is fixed
        // at 100 dp high; playFinish then adds another WebView holding the end-frame html.
        BaseRewardView html = playReward(ad("{banner_html: '<b>banner</b>', end_frame_html: '<b>end</b>'}"), 10000);
        RewardLoadWebView bannerPage = children(html.getConvertView().findViewById(R.id.banner), RewardLoadWebView.class).get(0);
        assertEquals("<b>banner</b>", shadowOf((WebView) bannerPage).getLastLoadDataWithBaseURL().data);
        assertEquals(CommonUtils.dp2px(100), html.getConvertView().findViewById(R.id.banner).getLayoutParams().height);
        html.playFinish();
        RewardLoadWebView endPage = children(html.getConvertView(), RewardLoadWebView.class).get(0);
        assertEquals("<b>end</b>", shadowOf((WebView) endPage).getLastLoadDataWithBaseURL().data);

        List<View> downloads = new ArrayList<>();
        // With no end-frame URL or html, completion builds a native end frame whose content area
        // sends clicks, with the clicked view, to the other download listener.
        BaseRewardView nativeEnd = playReward(ad("{title: 'Game', action_type: 1}"), 10000);
        nativeEnd.setGdtDownloadListener(downloads::add);
        nativeEnd.playCompletion();
        View content = nativeEnd.getConvertView().findViewById(R.id.content_des);
        content.performClick();
        assertEquals(List.of(content), downloads);
        assertFalse(children(nativeEnd.getConvertView(), TextView.class).isEmpty());
    }

    @Test
    public void rewardBannerIconIsFetchedFromItsUrl() throws Exception {
        // A 30 by 20 PNG is served locally, so an intrinsic width of 30 shows that the fetched
        // image was decoded and set.
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            BaseRewardView reward = playReward(ad("{icon_url: '" + icon + "'}"), 10000);
            ImageView view = reward.getConvertView().findViewById(R.id.reward_icon);
            // The icon arrives off the main thread, so the loop sleeps and drains the looper for
            // up to about five seconds until a drawable appears.
            for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(30, view.getDrawable().getIntrinsicWidth());
        } finally {
            // Stopped in finally, so the server closes even when an assertion fails.
            server.stop(0);
        }
    }
}
