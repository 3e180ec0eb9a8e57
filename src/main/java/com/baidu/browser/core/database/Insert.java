/*
 * Inserts rows into the table registered for a model class. The rows come from a list of models, a
 * single model, or a raw ContentValues, depending on which constructor ran. into() sets the model
 * class and excute() passes the command to BdDbManager. excuteOnDb converts each model with
 * toContentValues and calls insertOrThrow. Only one source is used per run, checked in the order
 * list, single model, ContentValues.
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
 * 插入sql语句
 * 
 */
public class Insert extends SqliteCmd {
    /**
     * Only one of the three sources is set, by whichever constructor ran; the other two stay null.
     */
    private List<BdDbDataModel> mEntities = null;

    private ContentValues mContentValues = null;

    private BdDbDataModel mEntity = null;

    private BdDbCallBack mCallback;

    /**
     * 插入sql语句
     * 
     * @param entities 传入数据的集合
     */
    public Insert(List<? extends BdDbDataModel> entities) {
        // The list is copied, so later changes to the caller's list do not affect this command,
        // and clearing the copy after the run leaves the caller's list alone.
        mEntities = new ArrayList<BdDbDataModel>();
        for (BdDbDataModel entity : entities) {
            mEntities.add(entity);
        }
    }

    /**
     * 插入sql语句
     * 
     * @param contentValues 待插入的数据集合
     */
    public Insert(ContentValues contentValues) {
        mContentValues = contentValues;
    }

    /**
     * 插入sql语句
     * 
     * @param entity 待插入的数据
     */
    public Insert(BdDbDataModel entity) {
        mEntity = entity;
    }

    /**
     * 插入sql语句
     * 
     * @param module module
     * @return Insert
     */
    public Insert into(Class<? extends BdDbDataModel> module) {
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
     * 在数据库执行插入操作
     * @param db db
     * @return long
     */
    long excuteOnDb(SQLiteDatabase db) {

        String tableName = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(tableName)) {
            // An unresolved table returns -1 before doPreTask, so the callback hears nothing at
            // all.
            return -1;
        }

        // 执行插入数据库之前的task任务
        long insertedItemCount = -1;
        boolean failed = false;
        if (mCallback != null) {
            mCallback.doPreTask();
        }

        if (mEntities != null) {
            for (BdDbDataModel entity : mEntities) {
                ContentValues contentValues = entity.toContentValues();
                try {
                    // A failing row is logged and reported through doOnTaskFailed, and the loop
                    // then goes on with the next row. insertedItemCount keeps the last successful
                    // row id, or -1 if none succeeded.
                    insertedItemCount = db.insertOrThrow(tableName, null,
                        contentValues);
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    failed = true;
                    // task任务执行失败回调
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            }
            // The copy is emptied after the run, so a second excute on this object inserts nothing
            // in the list case.
            mEntities.clear();
        } else if (mEntity != null) {
            try {
                // 执行数据库操作
                insertedItemCount = db.insertOrThrow(tableName, null,
                    mEntity.toContentValues());
            } catch (Exception e) {
                Log.d("Insert", "::excuteOnDb:" + e);
                failed = true;
                // task任务执行失败回调
                if (mCallback != null) {
                    mCallback.doOnTaskFailed(e);
                }
            }
        } else if (mContentValues != null) {
            try {
                // 执行数据库操作
                insertedItemCount = db.insertOrThrow(tableName, null, mContentValues);
            } catch (Exception e) {
                Log.d("Insert", "::excuteOnDb:" + e);
                failed = true;
                // task任务执行失败回调
                if (mCallback != null) {
                    mCallback.doOnTaskFailed(e);
                }
            }
        }
        // task任务执行成功回调
        if (mCallback != null && !failed) {
            // Success is reported only when no row failed. The value is the last row id, narrowed
            // to int.
            mCallback.doOnTaskSucceed((int) insertedItemCount);
        }

        // Returns the last inserted row id, or -1 if every attempt failed, the list was empty or
        // no source was set.
        return insertedItemCount;
    }

    @Override
    public void toSql() {

    }
}
