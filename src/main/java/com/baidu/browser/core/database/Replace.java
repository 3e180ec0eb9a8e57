/*
 * Writes rows with SQLite REPLACE into the table registered for a model class, so a row that
 * clashes with an existing unique key replaces it instead of failing. into() sets the model class
 * and excute() hands the command to BdDbManager. excuteOnDb then calls replaceOrThrow for each row
 * and reports through the callback.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 替换sql语句
 * 
 */
public class Replace extends SqliteCmd {
    /**
     * Holds a copy of the caller's list, so later changes to that list do not alter what gets
     * replaced.
     */
    private List<BdDbDataModel> mEntities = null;

    private ContentValues mContentValues = null;

    private BdDbDataModel mEntity = null;

    private BdDbCallBack mCallback;

    /**
     * 替换sql语句
     * 
     * @param entities 传入数据的集合
     */
    public Replace(List<? extends BdDbDataModel> entities) {
        mEntities = new ArrayList<BdDbDataModel>();
        for (BdDbDataModel entity : entities) {
            mEntities.add(entity);
        }
    }

    /**
     * 替换sql语句
     *
     * @param module module
     * @return Replace
     */
    public Replace into(Class<? extends BdDbDataModel> module) {
        mModule = module;
        return this;
    }

    /**
     * 执行sql语句
     *
     * @return void
     */
    public void excute(BdDbCallBack callback) {
        mCallback = callback;
        BdDbManager.getInstance().excuteSql(this, mModule);
    }

    /**
     * 在数据库执行替换操作
     * @param db db
     * @return long
     */
    long excuteOnDb(SQLiteDatabase db) {

        String tableName = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(tableName)) {
            // An unresolved table returns -1 before doPreTask, so no callback method runs.
            return -1;
        }

        // 执行替换数据库之前的task任务
        long insertedItemCount = -1;
        boolean failed = false;
        if (mCallback != null) {
            mCallback.doPreTask();
        }

        if (mEntities != null) {
            // Rows are written in list order, so when two entries share a unique key the later one
            // is what stays in the table.
            for (BdDbDataModel entity : mEntities) {
                ContentValues contentValues = entity.toContentValues();
                try {
                    // Each row is tried on its own. A failure is logged and sent to
                    // doOnTaskFailed, possibly several times in one run, and the loop continues.
                    // insertedItemCount keeps the last successful row id.
                    insertedItemCount = db.replaceOrThrow(tableName, null,
                        contentValues);
                } catch (Exception e) {
                    Log.d("Replace", "::excuteOnDb:" + e);
                    failed = true;
                    // task任务执行失败回调
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            }
        } else if (mEntity != null) {
            try {
                // 执行数据库操作
                insertedItemCount = db.replaceOrThrow(tableName, null,
                    mEntity.toContentValues());
            } catch (Exception e) {
                Log.d("Replace", "::excuteOnDb:" + e);
                failed = true;
                // task任务执行失败回调
                if (mCallback != null) {
                    mCallback.doOnTaskFailed(e);
                }
            }
        } else if (mContentValues != null) {
            try {
                // 执行数据库操作
                insertedItemCount = db.replaceOrThrow(tableName, null, mContentValues);
            } catch (Exception e) {
                Log.d("Replace", "::excuteOnDb:" + e);
                failed = true;
                // task任务执行失败回调
                if (mCallback != null) {
                    mCallback.doOnTaskFailed(e);
                }
            }
        }
        // task任务执行成功回调
        if (mCallback != null && !failed) {
            // Success is reported only when no row failed, with the last row id narrowed to int.
            // Unlike Insert, the list is not cleared, so calling excute again replays it.
            mCallback.doOnTaskSucceed((int) insertedItemCount);
        }

        // Returns the row id of the last successful replace, or -1 if none succeeded or the list
        // was empty; for example, rows given ids 7 and 9 return 9.
        return insertedItemCount;
    }

    @Override
    public void toSql() {

    }
}
