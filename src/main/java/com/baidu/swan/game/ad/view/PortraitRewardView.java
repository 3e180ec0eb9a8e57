package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;
import com.baidu.swan.game.ad.utils.CommonUtils;

/**
 * The rewarded-video ad in portrait: the video over the whole screen, its banner at the bottom.
 */
public class PortraitRewardView extends BaseRewardView {
    /**
     * 100 dp, i.e. 200 px at density 2.
     */
    private static final int HTML_BANNER_HEIGHT_DP = 100;

    public PortraitRewardView(Context context, AdElementInfo instanceInfo, BaseHtmlBridgeHandler handler) {
        super(context, instanceInfo, handler);
    }

    @Override
    public View inflateContentView() {
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied.
        return LayoutInflater.from(mContext).inflate(R.layout.ng_game_reward_video, null);
    }

    @Override
    public String getBannerType() {
        // Any type other than reward_end_frame_html makes RewardLoadWebView show the banner HTML.
        return "reward_banner_html";
    }

    /**
     * An HTML banner gets a fixed height, since its page has no size of its own before it loads.
     */
    @Override
    public void resetBannerLayout(RelativeLayout banner, AdElementInfo info) {
        // Changes the existing params in place, so the banner must already have layout params. The
        // new height applies from the next layout pass.
        banner.getLayoutParams().height = CommonUtils.dp2px(HTML_BANNER_HEIGHT_DP);
    }
}
