/*
 * Builds and runs an SQL DELETE on the table registered for a model class. Callers chain from()
 * and where(), then excute() hands the command to BdDbManager. excuteOnDb resolves the table name
 * and calls the callback's doPreTask before deleting. It then reports the summed row count through
 * doOnTaskSucceed, or the exception through doOnTaskFailed.
 */
package com.baidu.browser.core.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.List;

/**
 * 删除sql语句
 * 
 */
public class Delete extends SqliteCmd {
    private String mWhere;
    private String[] mWhereArgs;
    private BdDbCallBack mCallback;
    
    /**
     * When this list is non-empty it takes priority over a single where(), and each condition runs
     * as its own delete.
     */
    private List<Condition> mConditions = null;

    /**
     * 删除sql语句
     * @param module module
     * @return Delete
     */
    public Delete from(Class<? extends BdDbDataModel> module) {
        mModule = module;
        return this;
    }

    /**
     * 删除sql语句
     * @param condition condition
     * @return Delete
     */
    public Delete where(Condition condition) {
        if (condition == null)
            return this;
        mWhere = condition.toWhereCondition();
        mWhereArgs = new String[condition.getArgs().size()];
        condition.getArgs().copyInto(mWhereArgs);
        return this;
    }
    
    /**
     * 对数据库删除（删除多项）
     * @param conditions conditions
     * @return Delete
     */
    public Delete where(List<Condition> conditions) {
        mConditions = conditions;
        return this;
    }

    /**
     * 执行sql语句
     * @param callback 回调
     * @return void
     */
    public void excute(BdDbCallBack callback) {
        mCallback = callback;
        BdDbManager.getInstance().excuteSql(this, mModule);
    }

    /**
     * 在数据库执行删除操作
     * @param db db
     * @return long
     */
    long excuteOnDb(SQLiteDatabase db) {

        String tableName = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(tableName)) {
            // An unresolved table returns 0 before the try, so no callback method runs, not even
            // doPreTask.
            return 0;
        }
        int rows = 0;
        try {
            // 执行删除数据库之前的task任务
            if (mCallback != null) {
                mCallback.doPreTask();
            }
            if (mConditions != null && mConditions.size() > 0) {
                // where(item) overwrites mWhere and mWhereArgs, so after the loop they hold the
                // last condition. Counts add up: deletes of 2 and 3 rows give 5.
                for (Condition item : mConditions) {
                    where(item);
                    rows += db.delete(tableName, mWhere, mWhereArgs);
                }
            } else {
                // 执行数据库操作
                rows =  db.delete(tableName, mWhere, mWhereArgs);
            }
            // task任务执行成功回调
            if (mCallback != null) {
                mCallback.doOnTaskSucceed(rows);
            }
        } catch (Exception e) {
            Log.d("Delete", "::excuteOnDb:" + e);
            // task任务执行失败回调
            if (mCallback != null) {
                mCallback.doOnTaskFailed(e);
            }
        }
        return rows;
    }

    @Override
    public void toSql() {
        
    }
}
