/*
 * Writes rows by updating the rows that match chosen key columns, and inserts a row when nothing
 * matched. A caller chains set(...) for the rows and by(...) for the key columns, then calls
 * excute, which stores the callback and hands the command with its model class to BdDbManager;
 * excuteOnDb then runs against the database. generateWhere builds the clause once from the key
 * columns, and generateArgs refills the shared argument array from each row before that row's
 * update, so by must be called before the command runs. Callbacks come in this order: doPreTask,
 * then doOnTaskFailed for each failing row, then doOnTaskSucceed only when no row failed.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.List;

public class UpdateInSert extends SqliteCmd {
    /**
     * Only one row source is used: a list wins over a single entity, and a single entity wins over
     * raw values.
     */
    private List<BdDbDataModel> mEntities = null;
    private ContentValues mContentValues = null;
    private BdDbDataModel mEntity = null;
    private String[] mFields;
    private String mWhere;
    private String[] mWhereArgs;
    private BdDbCallBack mCallback;
    public UpdateInSert(Class<? extends BdDbDataModel> module) {
        mModule = module;
    }
    
    public UpdateInSert set(List<BdDbDataModel> entities) {
        mEntities = entities;
        return this;
    }
    
    public UpdateInSert set(ContentValues values) {
        mContentValues = values;
        return this;
    }
    
    public UpdateInSert set(BdDbDataModel entity) {
        mEntity = entity;
        return this;
    }
    
    /**
     * A null array is ignored and keeps any earlier key columns. With no by call mWhere stays
     * null, and SQLiteDatabase.update with a null clause touches every row of the table.
     */
    public UpdateInSert by(String[] fields) {
        if (fields == null) {
            return this;
        }
        mFields = fields;
        generateWhere();
        return this;
    }
    
    /**
     * Joins the key columns into placeholders, e.g. {"url","title"} gives url=? AND title=?.
     */
    private void generateWhere() {
        StringBuilder builder = new StringBuilder();
        if (mFields != null) {
            for (int i = 0; i < mFields.length; i++) {
                builder.append(mFields[i] + "=?");
                if (i < mFields.length - 1) {
                    builder.append(" AND ");
                }
            }
        }
        mWhere = builder.toString();
    }
    
    /**
     * Takes each key column's value from the row as a string, in the same order as the
     * placeholders, so the update matches rows equal to this row on every key column.
     */
    private void generateArgs(ContentValues values) {
        if (mFields != null) {
            mWhereArgs = new String[mFields.length];
            for (int i = 0; i < mFields.length; i++) {
                mWhereArgs[i] = values.getAsString(mFields[i]);
            }
        }
    }
    
    @Override
    public void toSql() {
    }
    
    @Override
    public void excute(BdDbCallBack callback) {
        mCallback = callback;
        BdDbManager.getInstance().excuteSql(this, mModule);
    }
    
    @Override
    long excuteOnDb(SQLiteDatabase db) {
        // Counts only rows changed by updates; inserted rows add nothing. For example, three
        // entities where two update one row each and one is inserted give 2.
        long result = 0;
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        int updateRet = 0;
        boolean failed = false;
        // With no table name for the model class, returns 0 before any callback is called.
        if (TextUtils.isEmpty(tableName)) {
            return result;
        }
        try {
            if (mCallback != null) {
                mCallback.doPreTask();
            }
            if (mEntities != null) {
                for (BdDbDataModel entity : mEntities) {
                    // toContentValues runs outside the inner try, so if it throws, the outer catch
                    // reports the failure and the remaining entities are skipped.
                    ContentValues values = entity.toContentValues();
                    // Each entity has its own try block, so one failing row reports doOnTaskFailed
                    // and the loop goes on; doOnTaskSucceed then is not called.
                    try {
                        generateArgs(values);
                        updateRet = db.update(tableName, values, mWhere, mWhereArgs);
                        if (updateRet <= 0) {//没有修改成功就挺入对应数据
                            db.insertOrThrow(tableName, null, values);
                        } else {
                            result += updateRet;
                        }
                    } catch (Exception e) {
                        Log.d("Insert", "::excuteOnDb:" + e);
                        failed = true;
                        if (mCallback != null) {
                            mCallback.doOnTaskFailed(e);
                        }
                    }
                }
            } else if (mEntity != null) {
                try {
                    ContentValues values = mEntity.toContentValues();
                    generateArgs(values);
                    updateRet = db.update(tableName, values, mWhere, mWhereArgs);
                    if (updateRet <= 0) {
                        db.insertOrThrow(tableName, null, values);
                    } else {
                        result += updateRet;
                    }
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    failed = true;
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            } else if (mContentValues != null) {
                try {
                    // The caller's ContentValues object is passed directly to both the update and
                    // the insert.
                    ContentValues values = mContentValues;
                    generateArgs(values);
                    updateRet = db.update(tableName, values, mWhere, mWhereArgs);
                    if (updateRet <= 0) {
                        db.insertOrThrow(tableName, null, values);
                    } else {
                        result += updateRet;
                    }
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    failed = true;
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            }
            // The long count is cast to int for the callback.
            if (mCallback != null && !failed) {
                mCallback.doOnTaskSucceed((int) result);
            }
        } catch (Exception e) {
            Log.d("Update", "::excuteOnDb:" + e);
            if (mCallback != null) {
                mCallback.doOnTaskFailed(e);
            }
        }
        return result;
    }
}
