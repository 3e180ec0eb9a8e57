package com.baidu.browser.core.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.baidu.browser.core.database.BdDbDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: BdDbUtils
 * @Description: 辅助工具
 **/

public final class BdDbUtils {

    private BdDbUtils() {

    }

    /***
     * 把指针指向的数据包装成一个和XXXDataModel对象返回
     * @param module
     *            Class<T> 对应的module class是一个BdDbDataModle的子类
     * @param cursor
     *            Cursor 查询后的返回指针
     * @return List 返回一个XXXDataModel对象的链表，如果没有数据就返回一个没有任何数据的链表
     * */
    public static <T extends BdDbDataModel> List<T> processCursor(final Class<? extends BdDbDataModel> module,
            final Cursor cursor) {
        // The list is never null. A failure part way through fails the whole query.
        List<T> result = new ArrayList<T>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    // newInstance needs a public no-argument constructor on the model class.
                    BdDbDataModel data = module.newInstance();
                    if (data != null) {
                        convertFromCursor(data, cursor);
                        result.add((T) data);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("BdDbUtils", "::processCursor:" + e);
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static final void convertFromCursor(BdDbDataModel data, Cursor cursor) {
        // Errors while loading a row are logged and passed on, so no partly filled object is added
        // to the result.
        try {
            data.loadFromCursor(cursor);
        } catch (IllegalArgumentException e) {
            Log.e(e.getClass().getName(), e.toString());
            throw e;
        } catch (SecurityException e) {
            Log.e(e.getClass().getName(), e.toString());
            throw e;
        } catch (Exception e) {
            Log.d("BdDbDataModel", "::convertFromCursor:" + e);
            throw e;
        }
    }

    public static String toArgs(long value) {
        return String.valueOf(value);
    }

    public static String toArgs(int value) {
        return String.valueOf(value);
    }

    public static String toArgs(String value) {
        return value;
    }
    
    /**
     * Keys are collected first and removed afterwards, because removing them while iterating
     * valueSet() would change the set being walked.
     */
    public static void removeNull(ContentValues values) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (entry.getValue() == null) {
                list.add(entry.getKey());
            }
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            values.remove(list.get(i));
        }
    }
}
