/*
 * Runs event subscriptions one at a time on its own background thread. start launches the thread
 * and binds a handler to its looper, and postMessage queues a subscription for that handler to
 * invoke.
 */
package com.baidu.browser.core.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BdEventBackgroundPoster extends HandlerThread {
    private Handler mHandler;
    public static final int MSG_POST = 0;
    
    BdEventBackgroundPoster(String name) {
        super(name);
    }
    
    public synchronized void start() {
        super.start();
        if (mHandler == null) {
            // getLooper waits until the thread's looper exists, so the handler is ready once start
            // returns.
            mHandler = new Handler(getLooper()) {
                public void handleMessage (Message msg) {
                    if (msg.what == MSG_POST) {
                        // Exceptions from a subscriber are printed and swallowed, so the thread
                        // keeps serving later messages.
                        try {
                            BdSubscription subscription = (BdSubscription) msg.obj;
                            subscription.invoke();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
    }
    
    public void postMessage(BdSubscription subscription) {
        // Before start, mHandler is null and the subscription is dropped without notice.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_POST, subscription);
            mHandler.sendMessage(msg);
        }
    }
}
