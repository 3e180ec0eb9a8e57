/*
 * Keeps a capped JSON list of commission records in one cache file under the app's files directory
 * and starts background uploads of it. loadRecords reads the file and deletes it, so each load
 * takes the records out of storage and they survive only if saved again. addRecord therefore
 * loads, appends and saves, while the upload path loads them before sending. All three storage
 * methods synchronize on the class, so other code can hold the same lock around a load-and-save
 * pair.
 */
package com.baidu.poly.commission;

import com.baidu.poly.settle.SettleResultListener;
import com.baidu.poly.thread.ThreadPoolUtil;
import com.baidu.poly.util.AppContext;
import com.baidu.poly.util.FileUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionRecordStore {

    synchronized static void saveRecords(JSONArray records) {
        // Null or empty input writes nothing, so no cache file is created for an empty list.
        if (records == null || records.length() == 0) {
            return;
        }
        File newCache = new File(AppContext.getContext().getFilesDir(),
                "poly_cashier_commission_record_cache.json");
        FileUtil.writeToFile(records.toString(), newCache);
    }

    /**
     * 添加记录
     */
    public synchronized static void addRecord(JSONObject record) {
        if (record == null) {
            return;
        }

        try {
            // Seconds since the epoch, stored as a string; a JSONException only skips the stamp,
            // and the record is still kept.
            long time = System.currentTimeMillis() / 1000;
            record.put("operateTime", String.valueOf(time));
        } catch (JSONException e) {
            // Ignore
        }

        // loadRecords deletes the file, so the saveRecords call below must run for the existing
        // records to survive.
        JSONArray records = loadRecords();
        if (records == null) {
            records = new JSONArray();
        }
        records.put(record);

        // 超过最大数量  删除最前面（最老）的数据
        if (records.length() > 100) {
            records.remove(0);
        }
        saveRecords(records);
    }

    synchronized static JSONArray loadRecords() {
        File cache = new File(AppContext.getContext().getFilesDir(),
                "poly_cashier_commission_record_cache.json");
        if (!cache.exists()) {
            return null;
        }
        JSONArray result = null;
        try {
            // The file is deleted only after its content parses; unparseable content stays on disk
            // and null is returned.
            result = new JSONArray(FileUtil.readText(cache));
            cache.delete();
        } catch (JSONException e) {
            // Ignore
        }
        return result;
    }

    /**
     * Runs asynchronously, and the listener may be null.
     */
    public static void upload(SettleResultListener listener) {
        ThreadPoolUtil.execute(new CommissionUploadTask(listener));
    }
}
