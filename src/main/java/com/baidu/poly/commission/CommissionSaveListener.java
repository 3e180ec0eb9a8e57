package com.baidu.poly.commission;

import com.baidu.poly.settle.SettleResultListener;

import org.json.JSONArray;

/**
 * Reports an upload result to the task's listener, then puts the records back into the store only
 * when the result code is 1.
 */
class CommissionSaveListener extends SettleResultListener {

    final JSONArray records;

    final CommissionUploadTask task;

    CommissionSaveListener(CommissionUploadTask task, JSONArray records) {
        this.task = task;
        this.records = records;
    }

    @Override
    public void onResult(int resultCode, String resultMsg) {
        if (task.listener != null) {
            task.listener.onResult(resultCode, resultMsg);
        }
        // Only code 1 restores the records, because loadRecords deleted the cache file before the
        // upload began. Records added during the upload follow them.
        if (resultCode == 1) {
            synchronized (CommissionRecordStore.class) {
                JSONArray added = CommissionRecordStore.loadRecords();
                for (int i = 0; added != null && i < added.length(); i++) {
                    records.put(added.opt(i));
                }
                CommissionRecordStore.saveRecords(records);
            }
        }
    }
}
