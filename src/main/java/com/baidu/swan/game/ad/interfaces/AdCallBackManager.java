package com.baidu.swan.game.ad.interfaces;

import android.view.View;

import com.baidu.swan.game.ad.jsbridge.CommandType;

/**
 * The listeners that ad views report to.
 */
public class AdCallBackManager {
    /**
     * A click on an ad, with what was clicked and any data it carries.
     */
    public interface IADClickListener {
        /**
         * type tells where the click came from, e.g. CommandType.BANNER_VIEW. The shape of data
         * depends on the caller.
         */
        void onClickAd(CommandType type, Object data);
    }

    /**
     * A click on a GDT ad, with the view clicked.
     */
    public interface IGdtDownloadListener {
        void onClickAd(View view);
    }

    /**
     * A click on the close button of a full-screen ad.
     */
    public interface IDialogEventListener {
        /**
         * view is the close button that was clicked.
         */
        void onClickCloseBtn(View view);
    }
}
