/*
 * Builds and runs the on-screen layer of a rewarded video ad. The constructor inflates a layout
 * supplied by the subclass, fills a banner from HTML in a web view or from icon, title and
 * description views, and wires the volume, close and click listeners. While the video plays, a
 * Handler loop repeats every 100 ms to refresh the countdown header, the close controls and a
 * progress bar counted in seconds; firstRender and resumePlay start it, and pausePlay, closeAd and
 * the two end callbacks stop it. When playback ends, the video controls are hidden and an end
 * frame with its own close button is laid over the video. Clicks go to the dialog and download
 * listeners set from outside, and closeAd destroys the web views that were created.
 */
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;
import com.baidu.swan.game.ad.request.AdNetRequest;
import com.baidu.swan.game.ad.statistics.AdStatisticsManager;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.utils.GDTUtils;

/**
 * 激励视频广告底层视图
 */
public abstract class BaseRewardView {

    /**
     * Delay in milliseconds between ticks of updateTimeRunnable, as passed to postDelayed.
     */
    private static final int INTERVAL = 100;   // 变量更新时间间隔
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so every tick runs
     * on that thread, which also touches the views. startTimer and stopTimer clear all of its
     * callbacks, so nothing else should be posted to it.
     */
    private final Handler mCountdownHandler = new Handler();
    private View mConvertView;
    /**
     * Screen size taken from SwanAdRuntime in the constructor and used as the fixed size of the
     * root view.
     */
    public int mWidthPixels;
    public int mHeightPixels;
    protected Resources mResources;
    public Context mContext;
    private AdElementInfo mInstanceInfo;
    private RewardVideoView mVideoView;
    private RelativeLayout mRewardRelativeLayout;
    private ImageView mVolume;
    private LinearLayout mVolClo;
    private TextView mCloseAd;
    private TextView mCloseAdHeader;
    private TextView mCloseAdView;
    private View mCloseAdMiddle;
    private AdCallBackManager.IDialogEventListener mDialogListener;
    /**
     * Video length in milliseconds. It is 0 until onPrepared runs or the first tick of
     * videoAdCloseStrategy reads it from the player, and each tick refreshes it.
     */
    private int mDuration;
    private IAdVideoPlayer mPlayer;
    private ProgressBar mProgressBar;
    private RewardLoadWebView mBannerView;
    private RewardLoadWebView mEndFrameView;
    private InteractiveEndFrameView mInteractiveEndFrameView;
    private BaseHtmlBridgeHandler mBridgeHandler;
    /**
     * Set by addEndFrameWebView, never cleared, and reported by hasShownEndFrame.
     */
    private boolean hasEndFrame = false;
    private AdCallBackManager.IGdtDownloadListener mGdtDownloadListener;
    private AdNetRequest mRequest;
    /**
     * Read once in the constructor. When true, tapping the video goes to the download listener and
     * updateCloseVisible applies its timed visibility rules. When false, updateCloseVisible
     * returns at once.
     */
    private boolean mNeedOptimization;
    private RelativeLayout mBanner;

    /**
     * One countdown tick. videoAdCloseStrategy runs first so that mDuration is current before it
     * feeds updateCloseVisible and the progress bar. With no player the tick does nothing and is
     * not rescheduled.
     */
    private Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                videoAdCloseStrategy();
                int progress = mPlayer.getCurrentPosition();
                updateCloseVisible(mDuration, progress);
                // Bar units are whole seconds, and the position is pushed one second ahead and
                // capped at the duration. Example: duration 15000 and position 14200 give
                // min(15200, 15000) = 15000, so the bar shows 15 of 15 in the last second.
                mProgressBar.setProgress(Math.min(progress + 1000, mDuration) / 1000);
                // Rescheduling ends once the position reaches mDuration. Before onPrepared or the
                // strategy sets mDuration it is 0, so the loop runs only one tick.
                if (progress < mDuration) {
                    mCountdownHandler.postDelayed(updateTimeRunnable, INTERVAL);
                }
            }
        }
    };
    /**
     * Toggles mute on the video view and swaps the icon so it shows the state after the tap. Does
     * nothing when there is no video view.
     */
    private View.OnClickListener mVolumeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mVideoView == null) {
                return;
            }
            if (mVideoView.isMute()) {
                mVolume.setImageResource(R.drawable.ng_game_vol_open);
                mVideoView.mute(false);
            } else {
                mVolume.setImageResource(R.drawable.ng_game_vol_close);
                mVideoView.mute(true);
            }
        }
    };
    /**
     * Shared by the close text in the header and the close view added over the end frame. It only
     * forwards to the dialog listener, if one is set.
     */
    private View.OnClickListener mCloseAdListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mDialogListener != null) {
                mDialogListener.onClickCloseBtn(view);
            }
        }
    };

    /**
     * Forwards ad clicks to the download listener. It is attached to the banner and its button, to
     * the video when mNeedOptimization is true, and to the native end-frame content.
     */
    private View.OnClickListener mDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mGdtDownloadListener != null) {
                mGdtDownloadListener.onClickAd(view);
            }
        }
    };

    /**
     * Order matters here. initView reads the instance info, screen size, resources, bridge handler
     * and mNeedOptimization, so these are set first. moveView(mVolClo) must come after initView,
     * which assigns mVolClo. inflateContentView is called from this constructor, so subclass
     * overrides run before the subclass's own field initializers.
     */
    public BaseRewardView(Context context, AdElementInfo instanceInfo, BaseHtmlBridgeHandler baseHtmlBridgeHandler) {
        mContext = context;
        mInstanceInfo = instanceInfo;
        mWidthPixels = SwanAdRuntime.getSwanGameAd().getScreenDisplayWidth();
        mHeightPixels = SwanAdRuntime.getSwanGameAd().getScreenDisplayHeight();
        mResources = mContext.getResources();
        mBridgeHandler = baseHtmlBridgeHandler;
        mNeedOptimization = GDTUtils.needVideoUIOptimization();
        initView();
        mRequest = new AdNetRequest(mContext);
        moveView(mVolClo);
    }

    /**
     * The root is sized to the screen, and every lookup is cast without a null check, so the
     * inflated layout must contain all these ids.
     */
    private void initView() {
        mConvertView = inflateContentView();
        RelativeLayout.LayoutParams convertParams = new RelativeLayout.LayoutParams(mWidthPixels, mHeightPixels);
        mConvertView.setLayoutParams(convertParams);
        mRewardRelativeLayout = (RelativeLayout) mConvertView.findViewById(R.id.reward_relative);
        mVideoView = (RewardVideoView) mConvertView.findViewById(R.id.video_view);
        mVideoView.setVolumeChangeListener(createVolumeListener());
        if (mNeedOptimization) {
            mVideoView.setOnClickListener(mDownListener);
        }
        mProgressBar = (ProgressBar) mConvertView.findViewById(R.id.swangame_game_ad_video_progress_horizontal);
        mVolClo = (LinearLayout) mConvertView.findViewById(R.id.vol_clo);
        mVolume = (ImageView) mConvertView.findViewById(R.id.volume);
        // An icon is set here only for the muted state. Otherwise the layout's default drawable
        // stays.
        if (mVideoView.isMute()) {
            mVolume.setImageResource(R.drawable.ng_game_vol_close);
        }
        mCloseAd = (TextView) mConvertView.findViewById(R.id.close_ad);
        mCloseAdHeader = (TextView) mConvertView.findViewById(R.id.close_ad_header);
        mCloseAdMiddle = mConvertView.findViewById(R.id.close_ad_middle);
        mBanner = (RelativeLayout) mConvertView.findViewById(R.id.banner);
        // A non-empty banner HTML selects a full-size web view, whose container the subclass
        // adjusts before loading. An empty or null one selects the native banner built from icon,
        // title and description.
        if (!TextUtils.isEmpty(mInstanceInfo.getBannerHtml())) {
            mBannerView = new RewardLoadWebView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mBanner.addView(mBannerView, params);
            resetBannerLayout(mBanner, mInstanceInfo);
            mBannerView.addWebView(getBannerType(), mInstanceInfo, mBridgeHandler);
        } else {
            View rewardBannerView = LayoutInflater.from(mContext).inflate(R.layout.ng_game_reward_banner, null);
            mBanner.addView(rewardBannerView);
            AdImageVIew adImageVIew = (AdImageVIew) rewardBannerView.findViewById(R.id.reward_icon);
            adImageVIew.setImageUrl(mInstanceInfo.getIconUrl());
            TextView title = (TextView) rewardBannerView.findViewById(R.id.title);
            title.setText(mInstanceInfo.getTitle());
            TextView des = (TextView) rewardBannerView.findViewById(R.id.desc);
            des.setText(mInstanceInfo.getDescription());
            Button button = (Button) rewardBannerView.findViewById(R.id.download);
            // Action type 1 shows the see-detail text and 2 shows the download text. Any other
            // value keeps the button text from the layout.
            if (mInstanceInfo.getActionType() == 1) {
                button.setText(mContext.getResources().getString(R.string.see_detail));
            }
            if (mInstanceInfo.getActionType() == 2) {
                button.setText(mContext.getResources().getString(R.string.swanapp_ad_download_button));
            }
            mBanner.setOnClickListener(mDownListener);
            button.setOnClickListener(mDownListener);
        }
        // Cached for the timer, firstRender and onPrepared. getPlayer, by contrast, asks the video
        // view each time.
        mPlayer = mVideoView.getPlayer();
        initClickListener();
    }

    private void initClickListener() {
        // Returning true consumes every touch on the root that no child handles, so it does not
        // pass through to whatever lies behind the ad.
        mRewardRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mVolume.setOnClickListener(mVolumeListener);
        mCloseAd.setOnClickListener(mCloseAdListener);
    }

    /**
     * 设置弹层广告监听事件
     *
     * @param listener dialog弹框事件监听事件
     */
    public void setDialogListener(AdCallBackManager.IDialogEventListener listener) {
        mDialogListener = listener;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 加载视频地址
     *
     * @param path 地址
     */
    public void start(String path) {
        // A no-op when the video view is missing.
        if (mVideoView != null) {
            mVideoView.start(path);
        }
    }

    public IAdVideoPlayer getPlayer() {
        if (mVideoView != null) {
            return mVideoView.getPlayer();
        }
        return null;
    }

    /**
     * Pending callbacks are cleared before posting, so repeated calls to firstRender or resumePlay
     * never run two loops at once. A delay of 0 runs the first tick on the next turn of the
     * looper.
     */
    private void startTimer() {
        if (mProgressBar != null) {
            mCountdownHandler.removeCallbacksAndMessages(null);
            mCountdownHandler.postDelayed(updateTimeRunnable, 0);
        }
    }

    /**
     * Removing every callback ends the loop, because updateTimeRunnable only reschedules itself
     * from inside a tick.
     */
    private void stopTimer() {
        if (mProgressBar != null) {
            mCountdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts the loop, then prepares the bar in whole seconds and shows the controls at once,
     * without waiting for the first tick. Example: getDuration 15000 gives a maximum of 15.
     */
    public void firstRender() {
        startTimer();
        if (mProgressBar != null && mPlayer != null) {
            mProgressBar.setMax(mPlayer.getDuration() / 1000);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        if (mCloseAdHeader != null && mPlayer != null && mInstanceInfo != null) {
            // Reward time and duration are compared in seconds, as in videoAdCloseStrategy. The
            // header then shows the larger of skip time and that value.
            int time = Math.min(mInstanceInfo.getRewardTime(), mPlayer.getDuration() / 1000);
            mCloseAdHeader.setText(String.format(mContext.getResources()
                    .getString(R.string.swangame_game_ad_video_reward_time_surplus),
                    Math.max(mInstanceInfo.getSkipTime(), time)));
            // A skip time of zero or more hides the close controls until a tick reveals them. A
            // negative skip time leaves them as they were.
            if (mInstanceInfo.getSkipTime() >= 0) {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdMiddle.setVisibility(View.GONE);
            }
        }
        if (mVolClo.getVisibility() != View.VISIBLE) {
            mVolClo.setVisibility(View.VISIBLE);
        }
        // The open animation plays only while the banner is not yet visible.
        if (mBanner.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ng_game_ad_open);
            mBanner.setAnimation(animation);
            mBanner.setVisibility(View.VISIBLE);
        }
        if (mPlayer != null) {
            // Applies the timed visibility rules at once, with the player's own duration, before
            // mDuration is known.
            updateCloseVisible(mPlayer.getDuration(), mPlayer.getCurrentPosition());
        }
    }

    /**
     * Caches the duration so that the tick's bound works even before videoAdCloseStrategy has run.
     */
    public void onPrepared() {
        if (mPlayer != null) {
            mDuration = mPlayer.getDuration();
        }
    }

    /**
     * Called only on the HTML banner path, after the web view is added to the banner and before
     * its content is loaded.
     */
    public abstract void resetBannerLayout(RelativeLayout banner, AdElementInfo info);

    /**
     * Passed as the type argument when the banner web view is loaded.
     */
    public abstract String getBannerType();

    /**
     * Called from the constructor. The view it returns must hold every id that initView looks up.
     */
    public abstract View inflateContentView();

    public void pausePlay() {
        stopTimer();
    }

    public void resumePlay() {
        startTimer();
    }

    /**
     * Stops the loop, then destroys and nulls each web-backed view, so calling this again skips
     * the ones already destroyed.
     */
    public void closeAd() {
        stopTimer();
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        if (mEndFrameView != null) {
            mEndFrameView.destroy();
            mEndFrameView = null;
        }
        if (mInteractiveEndFrameView != null) {
            mInteractiveEndFrameView.destroy();
            mInteractiveEndFrameView = null;
        }
    }

    /**
     * Same steps as playFinish. Each call to addEndFrameWebView adds its own end frame and close
     * view.
     */
    public void playCompletion() {
        addEndFrameWebView();
        stopTimer();
    }

    public void playFinish() {
        addEndFrameWebView();
        stopTimer();
    }

    /**
     * The end frame is chosen in this order: end-frame URL for the interactive view, then
     * end-frame HTML for a web view with a fixed type, then a native close banner. The exposure
     * log is sent only for the two web cases. The close view is added last in every case, so it
     * sits above the end frame.
     */
    private void addEndFrameWebView() {
        if (mRewardRelativeLayout != null) {
            hasEndFrame = true;
            //展示尾帧时隐藏视频上的控件
            mVolClo.setVisibility(View.INVISIBLE);
            mBanner.setVisibility(View.INVISIBLE);
            mCloseAd.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mInstanceInfo.getEndFrameUrl())) {
                mInteractiveEndFrameView = new InteractiveEndFrameView(mContext);
                mInteractiveEndFrameView.addWebView(mInstanceInfo, mRewardRelativeLayout);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mRewardRelativeLayout.addView(mInteractiveEndFrameView, params);
                AdStatisticsManager.sendEndFrameExposeLog(mInstanceInfo, mRequest);
            } else if (!TextUtils.isEmpty(mInstanceInfo.getEndFrameHtml())) {
                mEndFrameView = new RewardLoadWebView(mContext);
                mEndFrameView.addWebView("reward_end_frame_html", mInstanceInfo, mBridgeHandler);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mRewardRelativeLayout.addView(mEndFrameView, params);
                AdStatisticsManager.sendEndFrameExposeLog(mInstanceInfo, mRequest);
            } else {
                View renderRewardBanner = LayoutInflater.from(mContext).inflate(R.layout.ng_game_reward_close_banner, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mRewardRelativeLayout.addView(renderRewardBanner, params);
                AdImageVIew adImageVIew = (AdImageVIew) renderRewardBanner.findViewById(R.id.reward_icon);
                adImageVIew.setImageUrl(mInstanceInfo.getIconUrl());
                TextView title = (TextView) renderRewardBanner.findViewById(R.id.title);
                title.setText(mInstanceInfo.getTitle());
                TextView des = (TextView) renderRewardBanner.findViewById(R.id.desc);
                des.setText(mInstanceInfo.getDescription());
                Button button = (Button) renderRewardBanner.findViewById(R.id.download);
                if (mInstanceInfo.getActionType() == 1) {
                    button.setText(mContext.getResources().getString(R.string.see_detail));
                }
                if (mInstanceInfo.getActionType() == 2) {
                    button.setText(mContext.getResources().getString(R.string.swanapp_ad_download_button));
                }
                renderRewardBanner.findViewById(R.id.content_des).setOnClickListener(mDownListener);
                button.setOnClickListener(mDownListener);
            }
            addCloseView();
        }
    }

    /**
     * Builds a 96 by 30 dp close button with 16 sp text, pinned to the top right with the same
     * margin on top and right. moveView then shifts it below the camera cutout when needed.
     */
    private void addCloseView() {
        mCloseAdView = new TextView(mContext);
        mCloseAdView.setBackground(mResources.getDrawable(R.drawable.ng_game_bg_close_ad));
        mCloseAdView.setTextColor(mResources.getColor(R.color.close_ad_text_color));
        mCloseAdView.setText(mResources.getString(R.string.close_ad_des));
        mCloseAdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCloseAdView.setOnClickListener(mCloseAdListener);
        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(CommonUtils.dp2px(96), CommonUtils.dp2px(30));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCloseAdView.setGravity(Gravity.CENTER);
        int marginRight = mResources.getDimensionPixelSize(R.dimen.include_land_close_ad_margin);
        params.setMargins(0, mResources.getDimensionPixelSize(R.dimen.include_land_close_ad_margin), marginRight, 0);
        mRewardRelativeLayout.addView(mCloseAdView, params);
        moveView(mCloseAdView);
    }

    /**
     * Runs on every tick, before updateCloseVisible, which may override these visibilities when
     * mNeedOptimization is true. All comparisons are in whole seconds.
     */
    private void videoAdCloseStrategy() {
        if (mInstanceInfo != null && mPlayer != null) {
            mDuration = mPlayer.getDuration();
            int rewardTime = Math.min(mInstanceInfo.getRewardTime(), mDuration / 1000);
            int skipTime = mInstanceInfo.getSkipTime();
            int currentTime = mPlayer.getCurrentPosition() / 1000;
            String template = mContext.getResources().getString(R.string.swangame_game_ad_video_reward_time_surplus);
            String templateFormTail = mContext.getResources().getString(R.string.swangame_game_ad_video_time_surplus);
            // The reward countdown applies until the reward time is reached, then the remaining
            // video time is shown. Example: reward time 10 and duration 20000 at second 13 show 20
            // - 13 = 7 with the tail template. At second 8 they show 10 - 8 = 2.
            if (currentTime <= rewardTime) {
                mCloseAdHeader.setText(String.format(template, rewardTime - currentTime));
            } else {
                mCloseAdHeader.setText(String.format(templateFormTail, mDuration / 1000 - currentTime));
            }
            // Example: with skip time 5 the close controls stay hidden through second 5 and appear
            // from second 6.
            if (currentTime <= skipTime) {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdMiddle.setVisibility(View.GONE);
            } else {
                mCloseAd.setVisibility(View.VISIBLE);
                mCloseAdMiddle.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setGdtDownloadListener(AdCallBackManager.IGdtDownloadListener listener) {
        mGdtDownloadListener = listener;
    }

    /**
     * Only for videos longer than 15 s, and only within their first 15 s, are controls revealed in
     * steps: all hidden before 5 s, volume and header from 5 s, everything from 10 s. Example:
     * duration 30000 at 7000 falls in the middle step. Otherwise, for example with a 12000 video,
     * the header shows the reward tip in place of the countdown.
     */
    private void updateCloseVisible(long duration, int currentTime) {
        if (!mNeedOptimization) {
            return;
        }
        if (duration > 15 * 1000 && currentTime <= 15 * 1000) {
            if (currentTime < 5 * 1000) {
                mVolClo.setVisibility(View.GONE);
                mCloseAdHeader.setVisibility(View.GONE);
                mCloseAdMiddle.setVisibility(View.GONE);
                mCloseAd.setVisibility(View.GONE);
            } else if (currentTime < 10 * 1000) {
                mVolClo.setVisibility(View.VISIBLE);
                mCloseAdHeader.setVisibility(View.VISIBLE);
                mCloseAdMiddle.setVisibility(View.GONE);
                mCloseAd.setVisibility(View.GONE);
            } else {
                mVolClo.setVisibility(View.VISIBLE);
                mCloseAdHeader.setVisibility(View.VISIBLE);
                mCloseAdMiddle.setVisibility(View.VISIBLE);
                mCloseAd.setVisibility(View.VISIBLE);
            }
        } else {
            mCloseAdHeader.setText(R.string.swangame_game_ad_reward_tip);
            mCloseAd.setVisibility(View.VISIBLE);
            mCloseAdMiddle.setVisibility(View.VISIBLE);
            mCloseAdHeader.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasShownEndFrame() {
        return hasEndFrame;
    }

    /**
     * Keeps the mute state and icon in step with volume changes. The minimum comes from
     * AudioManager on API 28 and later, where getStreamMinVolume exists, and is 0 below that. A
     * volume above the minimum unmutes a muted video, and one at or below it mutes an unmuted
     * video.
     */
    RewardVideoView.IVolumeChangeListener createVolumeListener() {
        return new RewardVideoView.IVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                int minVolume = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
                }
                if (volume > minVolume && mVideoView.isMute()) {
                    mVolume.setImageResource(R.drawable.ng_game_vol_open);
                    mVideoView.mute(false);
                } else if (volume <= minVolume && !mVideoView.isMute()) {
                    mVolume.setImageResource(R.drawable.ng_game_vol_close);
                    mVideoView.mute(true);
                }
            }
        };
    }

    /**
     * Posted so that it runs after layout, when getTop holds a real value. If the runtime reports
     * the view under the camera, its top margin becomes its top plus the notch height. Example:
     * top 20 and notch 80 give a margin of 100.
     */
    private void moveView(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int notchHeight = SwanAdRuntime.getSwanGameAd().getNotchHeight();
                boolean isCovered = SwanAdRuntime.getSwanGameAd().isViewCoveredByCamera(view);
                if (isCovered) {
                    RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    closeParams.topMargin = view.getTop() + notchHeight;
                    view.setLayoutParams(closeParams);
                }
            }
        });
    }
}
