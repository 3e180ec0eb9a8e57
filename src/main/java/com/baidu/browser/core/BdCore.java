package com.baidu.browser.core;

import android.content.Context;

/**
 * Holds the application context for the library; the app's start sets it with init before the
 * database or event classes are first used.
 */
public final class BdCore {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final BdCore INSTANCE = new BdCore();

    private Context mContext;

    private BdCore() {
    }

    public static BdCore getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, so a passed Activity is not held. A null context throws
     * NullPointerException.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Null until init is called.
     */
    public Context getContext() {
        return mContext;
    }
}
