package com.baidu.browser.core.database.callback;

/**
 * Callback of an async count, called on the query's own thread.
 */
public interface BdDbQueryCountCallBack {
    void doOnPreTask();

    /**
     * The number of rows the count query matched.
     */
    void doOnTaskSucceed(long count);

    void doOnTaskFailed(Exception e);
}
