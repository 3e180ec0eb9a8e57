package com.baidu.browser.core.database.callback;

import com.baidu.browser.core.database.BdDbDataModel;

import java.util.List;

/**
 * Callback of an async query, called on the query's own thread.
 */
public interface BdDbQueryCallBack {
    void doOnPreTask();

    /**
     * Elements are typed only as BdDbDataModel; callers cast them.
     */
    void doOnTaskSucceed(List<? extends BdDbDataModel> result);

    void doOnTaskFailed(Exception e);
}
