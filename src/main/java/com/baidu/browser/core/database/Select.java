/*
 * Builds a SELECT on the table registered for a model class and runs it either as a row query or
 * as a count. Builder methods store each clause in a field. query, asyncQuery, queryCount and
 * queryAsyncCount hand the command to BdDbManager, and the package-private OnDb methods run the
 * stored clauses through SQLiteDatabase.query. Row results go through BdDbUtils.processCursor with
 * the model class. The count methods replace the column list with count(*) and read the first row.
 * Each query path closes its cursor in a finally block.
 */
package com.baidu.browser.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;
import com.baidu.browser.core.database.utils.BdDbUtils;

import java.util.List;

/**
 * 查询sql语句
 * 
 */
public class Select extends SqliteCmd {
    /**
     * Null selects all columns; the count methods ignore this and ask for count(*) alone.
     */
    private String[] mColumns = null;

    /**
     * When true the query runs as SELECT DISTINCT, and the count queries pass the same flag.
     */
    private boolean mDistinct = false;

    private String mWhere;

    /**
     * Bound in order to the ? placeholders in mWhere.
     */
    private String[] mWhereArgs;

    private String mGroupBy;

    private String mHaving;

    private String mOrderBy;

    /**
     * Passed to SQLiteDatabase.query as the LIMIT clause text; null means no limit.
     */
    private String mLimit;

    /**
     * 查询sql语句
     */
    public Select() {
        super();
    }

    /**
     * 查询sql语句
     * @param column column
     */
    public Select(String... column) {
        // Keeps the given array as the column list for row queries; the count methods do not use
        // it.
        mColumns = column;
    }

    /**
     * 查询sql语句
     * @param module module
     * @return Select
     */
    public Select from(Class<? extends BdDbDataModel> module) {
        mModule = module;
        return this;
    }

    /**
     * 查询sql语句
     * @return Select
     */
    public Select distinct() {
        mDistinct = true;
        return this;
    }

    /**
     * 查询sql语句
     * @param condition condition
     * @return Select
     */
    public Select where(Condition condition) {
        // A null condition leaves any earlier where clause and its arguments in place.
        if (condition == null) {
            return this;
        }
        mWhere = condition.toWhereCondition();
        // The arguments are copied into an array, so later and()/or() calls on the same Condition
        // do not change this query's bindings.
        mWhereArgs = new String[condition.getArgs().size()];
        condition.getArgs().copyInto(mWhereArgs);
        return this;
    }

    /**
     * 查询sql语句
     * @param group group
     * @return Select
     */
    public Select groupBy(String group) {
        mGroupBy = group;
        return this;
    }

    /**
     * 查询sql语句
     * @param having having
     * @return Select
     */
    public Select having(String having) {
        mHaving = having;
        return this;
    }

    /**
     * 查询sql语句
     * @param order order
     * @return Select
     */
    public Select orderBy(String order) {
        mOrderBy = order;
        return this;
    }

    /**
     * 查询sql语句
     * @param limit limit
     * @return Select
     */
    public Select limit(int limit) {
        // Zero or negative values are ignored and any earlier limit is kept; for example, limit(0)
        // still returns every row if no limit was set.
        if (limit > 0)
            return limit(String.valueOf(limit));
        return this;
    }

    /**
     * 查询sql语句
     * @param limit limit
     * @return Select
     */
    public Select limit(String limit) {
        // Takes the text unchecked. A null clears an earlier limit, and a value such as "10,20" is
        // passed through to SQLite as written.
        mLimit = limit;
        return this;
    }

    /**
     * 查询sql语句
     * @return List<T>
     */
    public <T extends BdDbDataModel> List<T> query() {
        return BdDbManager.getInstance().doQuery(this, mModule);
    }

    /**
     * 异步查询
     * @param callback 回调
     * @return void
     */
    public void asyncQuery(BdDbQueryCallBack callback) {
        BdDbManager.getInstance().doAsyncQuery(callback, mModule, this);
    }

    /**
     * 在数据库执行查询操作
     * @return long
     */
    public long queryCount() {
        return BdDbManager.getInstance().doQueryCount(this, mModule);
    }

    /**
     * 同异步在数据库执行查询操作
     * @param callback 回调
     * @return void
     */
    public void queryAsyncCount(BdDbQueryCountCallBack callback) {
        BdDbManager.getInstance().doAsyncQueryCount(callback, mModule, this);
    }

    /**
     * 同异步在数据库执行查询操作
     * @param db db
     * @param callback 回调
     * @return void
     */
    void queryAsyncCountOnDb(SQLiteDatabase db, BdDbQueryCountCallBack callback) {

        String tableName = BdDbManager.getInstance().getTableName(mModule);
        // An unresolved table returns silently, so the callback gets neither doOnPreTask nor any
        // result.
        if (TextUtils.isEmpty(tableName)) {
            return;
        }

        // Stays -1 when the cursor has no rows, so -1 means no count was read.
        long rowCount = -1;
        Cursor cursor = null;
        try {
            // 执行task之前的回调
            if (callback != null) {
                callback.doOnPreTask();
            }

            // 执行查询数据库操作
            cursor = db.query(mDistinct, tableName, new String[] {
                "count(*) AS count"
            }, mWhere, mWhereArgs, mGroupBy, mHaving, mOrderBy, mLimit);
            // With groupBy set the result has one row per group, and only the first group's count
            // is read.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    rowCount = cursor.getLong(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.d("Select", "::queryAsyncCountOnDb:" + e);
            // 执行task失败回调
            if (callback != null) {
                callback.doOnTaskFailed(e);
            }
            // Returns before doOnTaskSucceed, so a failing run reports only through
            // doOnTaskFailed.
            return;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // task任务执行成功回调
        if (callback != null) {
            // rowCount is a long here, so large counts reach the callback without narrowing.
            callback.doOnTaskSucceed(rowCount);
        }
    }

    /**
     * 在数据库执行查询操作
     * @param db db
     * @return long
     */
    long queryCountOnDb(SQLiteDatabase db) {

        String tableName = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(tableName)) {
            return -1;
        }

        // Unlike the async count, this reads the count as an int and reports failures only to the
        // log, returning -1.
        int rowCount = -1;
        Cursor cursor = null;
        try {
            // 执行查询数据库操作
            cursor = db.query(mDistinct, tableName, new String[] {
                "count(*) AS count"
            }, mWhere, mWhereArgs, mGroupBy, mHaving, mOrderBy, mLimit);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    rowCount = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.d("Select", "::queryCountOnDb:" + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rowCount;
    }

    /**
     * 在数据库执行查询操作
     * @param db db
     * @return List<T>
     */
    <T extends BdDbDataModel> List<T> queryOnDb(SQLiteDatabase db) {
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }

        Cursor cursor = null;
        // Stays null when the query or cursor processing throws, so callers get null rather than
        // an empty list in that case.
        List<T> result = null;
        try {
            // 执行查询数据库操作
            cursor = db.query(mDistinct, tableName, mColumns, mWhere, mWhereArgs, mGroupBy,
                mHaving, mOrderBy, mLimit);
            result = BdDbUtils.<T>processCursor(mModule, cursor);
        } catch (Exception e) {
            Log.d("Select", "::queryOnDb:" + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 同异步在数据库执行查询操作
     * @param db db
     * @param callback 回调
     * @return void
     */
    <T extends BdDbDataModel> void asyncQueryOnDb(SQLiteDatabase db,
                    BdDbQueryCallBack callback) {
        // An unresolved table returns with no callback at all, unlike the failure path below.
        String tableName = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(tableName)) {
            return;
        }

        List<T> result = null;
        Cursor cursor = null;
        try {
            // 执行task之前的回调
            if (callback != null) {
                callback.doOnPreTask();
            }

            // 执行查询数据库操作
            cursor = db.query(mDistinct, tableName, mColumns, mWhere, mWhereArgs, mGroupBy,
                mHaving, mOrderBy, mLimit);
            result = BdDbUtils.<T>processCursor(mModule, cursor);

            // task任务执行成功回调
            if (callback != null) {
                // doOnTaskSucceed sits inside the try, so an exception thrown by the callback
                // itself is caught and passed to doOnTaskFailed.
                callback.doOnTaskSucceed(result);
            }
        } catch (Exception e) {
            Log.d("Select", "::asyncQueryOnDb:" + e);
            // 执行task失败回调
            if (callback != null) {
                callback.doOnTaskFailed(e);
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void excute(BdDbCallBack callback) {

    }

    @Override
    public void toSql() {

    }
}
