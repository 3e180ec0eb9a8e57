/*
 * Hands each subscription to a Handler on the main looper. Subscriptions are invoked on the main
 * thread one message at a time, in the order they were posted.
 */
package com.baidu.browser.core.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs subscriptions on the main thread; the main-looper twin of BdEventBackgroundPoster.
 */
class BdEventMainThreadPoster {
    public static final int MSG_POST = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_POST) {
                // An exception from the subscriber is printed and dropped, so the main loop goes
                // on handling messages.
                try {
                    ((BdSubscription) msg.obj).invoke();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void postMessage(BdSubscription subscription) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_POST, subscription));
    }
}
