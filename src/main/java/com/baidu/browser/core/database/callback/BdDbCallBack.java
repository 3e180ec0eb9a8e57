package com.baidu.browser.core.database.callback;

/**
 * Callback of a write command, called on the db writing thread.
 */
public interface BdDbCallBack {
    void doPreTask();

    /**
     * For Update, result is the number of rows changed.
     */
    void doOnTaskSucceed(int result);

    void doOnTaskFailed(Exception e);
}
