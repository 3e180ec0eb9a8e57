/*
 * Builds an update of the table that belongs to one data model. set supplies the new column values
 * and where supplies the filter. excute stores the callback and hands the command to BdDbManager,
 * which later calls excuteOnDb with an open database. That call looks up the table name, runs
 * SQLiteDatabase.update and reports the count of changed rows through the callback.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

/**
 * 更新sql语句
 *
 */
public class Update extends SqliteCmd {
    private ContentValues mContentValues;
    private String mWhere;
    private String[] mWhereArgs;
    private BdDbCallBack mCallback;

    public Update(Class<? extends BdDbDataModel> module) {
        mModule = module;
    }

    public Update set(ContentValues values) {
        // Keeps the given object itself, so changes made to it before excuteOnDb runs are written
        // as well.
        mContentValues = values;
        return this;
    }

    /**
     * With no condition, every row is updated.
     */
    public Update where(Condition condition) {
        // A null condition keeps whatever filter an earlier where set.
        if (condition == null) {
            return this;
        }
        // Each where replaces the earlier filter. Its arguments are copied in the order the
        // condition's list holds them.
        mWhere = condition.toWhereCondition();
        mWhereArgs = new String[condition.getArgs().size()];
        condition.getArgs().copyInto(mWhereArgs);
        return this;
    }

    @Override
    public void excute(BdDbCallBack callback) {
        mCallback = callback;
        BdDbManager.getInstance().excuteSql(this, mModule);
    }

    /**
     * The callback gets the number of updated rows.
     */
    @Override
    long excuteOnDb(SQLiteDatabase db) {
        // With a null or empty table name nothing is written, no callback method is called, and 0
        // is returned.
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        int rows = 0;
        try {
            if (mCallback != null) {
                mCallback.doPreTask();
            }
            // If update throws, rows stays 0, so a failure and a match of no rows both return 0;
            // only the callback tells them apart.
            rows = db.update(tableName, mContentValues, mWhere, mWhereArgs);
            if (mCallback != null) {
                mCallback.doOnTaskSucceed(rows);
            }
        } catch (Exception e) {
            Log.d("Update", "::excuteOnDb:" + e);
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
