/*
 * Builds and drives a native banner ad card. The constructor inflates a layout and fills the
 * picture, ad tag, title, app name and action button from the ad info. It routes clicks either to
 * a GDT listener or to the generic ad-click listener, chosen by the flag passed in; with no ad
 * info only a no-ad tip is set up. The host then calls changeLayoutParams with the content width
 * in dp to size every child from the BannerPercentUtils ratios, and calls show() to reveal the
 * card. show() also schedules mHideRunnable so the card hides itself after a configured delay, and
 * hide() or the close button cancel that pending task.
 */
package com.baidu.swan.game.ad.banner;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.jsbridge.CommandType;
import com.baidu.swan.game.ad.utils.AdThreadUtils;
import com.baidu.swan.game.ad.utils.CommonUtils;

/**
 * @Description: 原生banner广告视图
 *
 */
public class BannerAdView {

    /**
     * Used for inflating, reading string resources and loading the open animation.
     */
    public Context mContext;

    // 卡片三位样式：左侧
    private LinearLayout mBannerAdView;
    private RelativeLayout mBannerLeft;
    private AdImageVIew mAdPicImageView;
    private AdImageVIew mAdTextImageView;

    // 卡片三位样式：右侧
    private RelativeLayout mBannerRight;
    private RelativeLayout mBannerRightAct;
    private TextView mBannerTitle;
    private TextView mBannerAppName;
    private Button mAct;

    // 卡片叉号关闭按钮
    private ImageView mCloseBtn;

    // banner展示推广信息
    private AdElementInfo mInstanceInfo;

    // 广告id
    private String mAdUnitId;
    // 点击关闭回调
    private OnCloseBannerListener mCloseListener;
    // 内容区高宽
    private View mConvertView;
    /**
     * Width and height of the card in pixels, set only by changeLayoutParams and zero until it
     * runs.
     */
    private int mContentWidth;
    private int mContentHeight;

    // 自动隐藏线程
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    //  Adview交互回调
    private AdCallBackManager.IADClickListener mAdClickListener;
    /**
     * Receives the clicked view when the card is a GDT ad; stays null until setGdtDownloadListener
     * is called, and clicks before then are ignored.
     */
    private AdCallBackManager.IGdtDownloadListener mGdtDownloadListener;
    // 是否展示关闭btn
    private boolean mIsShowCloseBtn;
    // 是否是GDT广告
    private boolean mIsGdtBannerAd;


    /**
     * Full constructor: the close-button flag is read from the runtime ad config at build time, so
     * later config changes do not affect an existing card.
     */
    public BannerAdView(Context context, AdElementInfo instanceInfo, String unitId, boolean isGdtBannerAd) {
        this.mContext = context;
        this.mInstanceInfo = instanceInfo;
        this.mAdUnitId = unitId;
        this.mIsShowCloseBtn = SwanAdRuntime.getAdConfig().getBannerCloseBtnShowFlag();
        this.mIsGdtBannerAd = isGdtBannerAd;
        initView();
    }

    /**
     * Builds a card with no ad info, so initView takes its no-ad branch. The close button is never
     * set up here because mIsShowCloseBtn keeps its default false.
     */
    public BannerAdView(Context context) {
        this.mContext = context;
        initView();
    }

    public void setCloseBannerListener(OnCloseBannerListener closeBannerListener) {
        mCloseListener = closeBannerListener;
    }

    private void initView() {
        Resources res = mContext.getResources();

        // Inflating with a null root drops the layout root's own layout parameters;
        // changeLayoutParams supplies them later.
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.ng_game_banner_ad, null);
        mBannerAdView = (LinearLayout) mConvertView.findViewById(R.id.banner_view);
        mBannerLeft = (RelativeLayout) mConvertView.findViewById(R.id.banner_ad_left);
        mAdPicImageView = (AdImageVIew) mConvertView.findViewById(R.id.banner_w_pic);
        if (null != mInstanceInfo) {
            mAdPicImageView.setImageUrl(mInstanceInfo.getPictureUrl());
        }

        mAdTextImageView = (AdImageVIew) mConvertView.findViewById(R.id.ad_text);
        mAdTextImageView.setImageUrl(AD_TEXT_URL);
        mBannerRight = (RelativeLayout) mConvertView.findViewById(R.id.banner_ad_right);
        mBannerRightAct = (RelativeLayout) mConvertView.findViewById(R.id.banner_right_bottom);
        mBannerTitle = (TextView) mConvertView.findViewById(R.id.banner_title);
        mBannerAppName = (TextView) mConvertView.findViewById(R.id.banner_app_name);
        if (null != mInstanceInfo) {
            mBannerTitle.setText(mInstanceInfo.getTitle());
            mBannerAppName.setText(mInstanceInfo.getAppName());
        }

        // The action button starts hidden and is shown only for action type 1 (detail text) or 2
        // (download text); any other type leaves it GONE.
        mAct = (Button) mConvertView.findViewById(R.id.banner_ad_act);
        mAct.setVisibility(View.GONE);
        if (null != mInstanceInfo && mInstanceInfo.getActionType() == 1) {
            // 网页
            mAct.setVisibility(View.VISIBLE);
            mAct.setText(res.getString(R.string.see_detail));
        }
        if (null != mInstanceInfo && mInstanceInfo.getActionType() == 2) {
            // 下载
            mAct.setVisibility(View.VISIBLE);
            mAct.setText(res.getString(R.string.swanapp_ad_download_button));
        }

        // No ad info: hide both halves, show the tip and return early. The early return means the
        // click listeners, the INVISIBLE start state and the close button are all skipped, and
        // mCloseBtn stays null.
        if (null == mInstanceInfo) {
            mBannerLeft.setVisibility(View.GONE);
            mBannerRight.setVisibility(View.GONE);
            mConvertView.findViewById(R.id.no_ad_tips).setVisibility(View.VISIBLE);
            return;
        } else {
            mBannerLeft.setVisibility(View.VISIBLE);
            mBannerRight.setVisibility(View.VISIBLE);
            mConvertView.findViewById(R.id.no_ad_tips).setVisibility(View.GONE);
            // The click listener fields are instance initializers declared further down, but Java
            // runs them before any constructor body, so they are non-null when assigned here.
            if (mIsGdtBannerAd) {
                mAct.setOnClickListener(mGdtDownListener);
                mBannerAdView.setOnClickListener(mGdtDownListener);

            } else {
                mAct.setOnClickListener(mDownListener);
                mBannerAdView.setOnClickListener(mDownListener);
            }
        }
        // Start INVISIBLE because show() only acts on a view in exactly that state.
        mConvertView.setVisibility(View.INVISIBLE);

        if (mIsShowCloseBtn) {
            mCloseBtn = (ImageView) mConvertView.findViewById(R.id.close_ad_btn);
            mCloseBtn.setVisibility(View.VISIBLE);
            // Closing cancels the pending auto-hide and only notifies the listener; it does not
            // hide or remove the view itself.
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdThreadUtils.removeFromUiThread(mHideRunnable);
                    if (mCloseListener != null) {
                        mCloseListener.onBannerAdClose();
                    }
                }
            });
        }

    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 动态调整控件位置
     * @param contentWidth 内容区宽度
     */
    public void changeLayoutParams(int contentWidth) {
        // Example: if dp2px gives 900 px, the height becomes 900 / 3 = 300 px, so the card keeps a
        // 3:1 ratio.
        mContentWidth = CommonUtils.dp2px(contentWidth);

        // banner view  w 3 : h 1
        mContentHeight = (int) (mContentWidth / BannerPercentUtils.BANNER_VIEW_WIDTH_HEIGHT_SCALE);
        RelativeLayout.LayoutParams bannerViewLayoutParams = new RelativeLayout.LayoutParams(
                mContentWidth, mContentHeight);
        mConvertView.setLayoutParams(bannerViewLayoutParams);
        mBannerAdView.setLayoutParams(new RelativeLayout.LayoutParams(mContentWidth, mContentHeight));


        // banner view w 标识区  w 1.5 : h 1
        int bannerLeftWidth = (int) (mContentHeight * BannerPercentUtils.BANNER_W_PIC_WIDTH_SCALE);
        mBannerLeft.setLayoutParams(new LinearLayout.LayoutParams(bannerLeftWidth, mContentHeight));

        // banner view w 标识区 广告标签
        int adTextWidth = (int) (bannerLeftWidth * BannerPercentUtils.BANNER_AD_TEXT_WIDTH_SCALE);
        int adTextHeight = (int) (mContentHeight * BannerPercentUtils.BANNER_AD_TEXT_HEIGHT_SCALE);
        RelativeLayout.LayoutParams adTextLayoutParams = new RelativeLayout.LayoutParams(adTextWidth, adTextHeight);
        adTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTextLayoutParams.setMarginStart(0);
        mAdTextImageView.setLayoutParams(adTextLayoutParams);

        // 右边区
        int rightWidth = mContentWidth - bannerLeftWidth;
        mBannerRight.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, mContentHeight));
        // title text size
        int titleTextSize = (int) (mContentHeight * BannerPercentUtils.BANNER_TITLE_TEXT_SIZE_SCALE);
        // title 行间距
        int titleLineToLineSpace = (int) (mContentHeight * BannerPercentUtils.BANNER_TITLE_LINE_TO_LINE_SCALE);
        // title 距离顶部
        int titleMarginTop = (int) (mContentHeight * BannerPercentUtils.BANNER_TITLE_MARGIN_TOP_SCALE);

        int marginLeftRight = (int) (rightWidth * BannerPercentUtils.BANNER_APPNAME_ACT_LEFT_RIGHT_SCALE);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayoutParams.topMargin = titleMarginTop;
        titleLayoutParams.leftMargin = marginLeftRight;
        titleLayoutParams.rightMargin = marginLeftRight;
        mBannerTitle.setLayoutParams(titleLayoutParams);
        // Sizes are in raw pixels because they are derived from the pixel height, not from sp.
        mBannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        // Adds a fixed pixel gap between lines and keeps the line-height multiplier at 1.
        mBannerTitle.setLineSpacing(titleLineToLineSpace, 1);


        // The bottom row holding the app name and the button is 300 × 0.19 = 57 px tall and sits
        // 36 px above the bottom in the example.
        int appNameActHeight = (int) (mContentHeight * BannerPercentUtils.BANNER_APPNAME_ACT_HEIGTH_SCALE);
        // appname 及 act 距离底部
        int appNameActMarginBottom = (int) (mContentHeight * BannerPercentUtils.BANNER_APPNAME_ACT_MARGIN_BOTTOM_SCALE);
        RelativeLayout.LayoutParams appNameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, appNameActHeight);
        appNameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appNameLayoutParams.bottomMargin = appNameActMarginBottom;
        appNameLayoutParams.leftMargin = marginLeftRight;
        appNameLayoutParams.rightMargin = marginLeftRight;
        mBannerRightAct.setLayoutParams(appNameLayoutParams);
        // In the example the button is 148 × 57 px. Its text is 57 × 0.45 = 25 px, and the app
        // name reuses that size so the row reads evenly.
        int actWidth = (int) (BannerPercentUtils.BANNER_ACT_BTN_WIDTH_SCALE * rightWidth);
        int actHeight = (int) (mContentHeight * BannerPercentUtils.BANNER_ACT_BTN_HEIGHT_SCALE);
        // 按钮文字大小按按钮高度等比缩放
        int actTextSize = (int) (BannerPercentUtils.BANNER_ACT_TEXT_SIZE_SCALE * actHeight);

        // The app name takes 48% of the right side (216 px in the example), vertically centred at
        // the left of the row.
        int appNameWidth = (int) (BannerPercentUtils.BANNER_APPNAME_WIDTH_SCALE * rightWidth);
        RelativeLayout.LayoutParams bannerAppNameLayoutParam = new RelativeLayout.LayoutParams(appNameWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerAppNameLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mBannerAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX, actTextSize);
        bannerAppNameLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mBannerAppName.setLayoutParams(bannerAppNameLayoutParam);

        RelativeLayout.LayoutParams actLayoutParams = new RelativeLayout.LayoutParams(actWidth, actHeight);
        actLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAct.setTextSize(TypedValue.COMPLEX_UNIT_PX, actTextSize);
        mAct.setLayoutParams(actLayoutParams);

        // Null when the close button is disabled or there is no ad info, so it is sized only when
        // it was set up. It is a square of 300 × 0.13 = 39 px in the top-right corner in the
        // example.
        if (mCloseBtn != null) {
            int closeBtnHeight = (int) (mContentHeight * BannerPercentUtils.BANNER_AD_CLOSE_BTN_HEIGHT_SCALE);
            RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(closeBtnHeight, closeBtnHeight);
            closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCloseBtn.setLayoutParams(closeBtnLayoutParams);
        }
    }

    /**
     * 展示 banner view
     */
    public void show() {
        // Acts only on an INVISIBLE view, so repeated calls while visible neither replay the
        // animation nor post a second hide task.
        if (mConvertView != null && mConvertView.getVisibility() == View.INVISIBLE) {
            mConvertView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ng_game_ad_open));
            mConvertView.setVisibility(View.VISIBLE);
            // Posts the hide task to the UI thread with the configured auto-close delay; when it
            // runs it calls hide().
            AdThreadUtils.postOnUi(mHideRunnable, SwanAdRuntime.getAdConfig().getBannerAdAutoCloseTime());
        }
    }

    /**
     * 隐藏 banner view
     */
    public void hide() {
        // The visibility change is guarded, but the pending auto-hide is removed unconditionally,
        // so a manual hide always cancels a scheduled one.
        if (mConvertView != null && mConvertView.getVisibility() == View.VISIBLE) {
            mConvertView.setVisibility(View.INVISIBLE);
        }
        AdThreadUtils.removeFromUiThread(mHideRunnable);
    }

    public interface OnCloseBannerListener {
        void onBannerAdClose();
    }

    /**
     * Generic click path: forwards every click on the card or the button as a banner-view command
     * with no extra data. It does nothing if no listener is set.
     */
    private View.OnClickListener mDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAdClickListener != null) {
                mAdClickListener.onClickAd(CommandType.BANNER_VIEW, null);
            }
        }
    };

    private static final String AD_TEXT_URL = "https://cpro.baidustatic.com/cpro/ui/noexpire/css/2.1.4/img/mob-adIcon_2x.png";

    /**
     * 设置点击广告的监听器
     *
     * @param listener 下载按钮监听器
     */
    public void setDownloadListener(AdCallBackManager.IADClickListener listener) {
        this.mAdClickListener = listener;
    }


    /**
     * GDT click path: passes the clicked view, either the card or the action button, to the GDT
     * listener.
     */
    private View.OnClickListener mGdtDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mGdtDownloadListener != null) {
                mGdtDownloadListener.onClickAd(v);
            }
        }
    };

    /**
     * 设置点击广告的监听器
     *
     * @param listener 下载按钮监听器
     */
    public void setGdtDownloadListener(AdCallBackManager.IGdtDownloadListener listener) {
        // Only used when the card was built as a GDT ad; read at click time, so order relative to
        // construction does not matter.
        this.mGdtDownloadListener = listener;
    }
}
