package com.baidu.poly.module.remote;

import com.baidu.poly.settle.SettleResultListener;

import org.json.JSONArray;

/**
 * Sends a batch of commission records to the commission server and reports its answer.
 */
public class CommissionUploader {
    /**
     * Calls the listener on the calling thread; any non-zero code gets the failure message.
     */
    public static void upload(JSONArray records, SettleResultListener listener) {
        int code = CommissionServer.take(records);
        listener.onResult(code, code == 0 ? "ok" : "commission server did not take the records");
    }
}
