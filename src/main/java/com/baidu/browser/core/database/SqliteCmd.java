/*
 * Base for the SQL command builders. It holds the model class whose table each command targets and
 * declares excute and toSql.
 */
package com.baidu.browser.core.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.core.database.callback.BdDbCallBack;

/**
 * 数据库语句类的基类，主要用于定义一些通用属性
 * 
 */
public abstract class SqliteCmd {

    protected Class<? extends BdDbDataModel> mModule;

    Class<? extends BdDbDataModel> getModule() {
        return mModule;
    }

    /**
     * 数据库语句类执行
     *
     * @param callback 异步回调接口
     */
    public abstract void excute(BdDbCallBack callback);

    /**
     * 数据库语句类执行，执行真正的动作
     *
     * @param db SQLiteDatabase数据库
     * @return 执行结果
     */
    long excuteOnDb(SQLiteDatabase db) {
        // Subclasses without their own excuteOnDb, such as Select, fall back to -1.
        return -1;
    }

    /**
     * 转为sql语句
     */
    public abstract void toSql();
}
