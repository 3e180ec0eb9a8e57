package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A row of a table. Implementations carry {@code @BdTable}, mark their columns with
 * {@code @BdDbColumn} and have a public no-argument constructor.
 */
public interface BdDbDataModel {
    /**
     * Keys are column names, as SQLiteDatabase writes expect.
     */
    ContentValues toContentValues();

    void loadFromCursor(Cursor cursor);
}
