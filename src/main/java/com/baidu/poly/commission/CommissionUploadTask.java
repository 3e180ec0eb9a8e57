/*
 * Runnable that takes every stored commission record out of the cache and hands it to the uploader
 * with a CommissionSaveListener, which reports the result and can write the records back.
 */
package com.baidu.poly.commission;

import com.baidu.poly.module.remote.CommissionUploader;
import com.baidu.poly.settle.SettleResultListener;

import org.json.JSONArray;

final class CommissionUploadTask implements Runnable {

    final SettleResultListener listener;

    CommissionUploadTask(SettleResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        JSONArray records = CommissionRecordStore.loadRecords();
        // No file or unparseable content means nothing is uploaded and the listener is never
        // called.
        if (records == null) {
            return;
        }
        CommissionUploader.upload(records, new CommissionSaveListener(this, records));
    }
}
