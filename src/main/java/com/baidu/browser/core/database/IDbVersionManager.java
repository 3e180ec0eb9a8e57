package com.baidu.browser.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates and upgrades the tables of one database file; named with its version in the asset
 * database_version_control_map.xml. Implementations need a public no-argument constructor.
 */
public interface IDbVersionManager {
    /**
     * versionCode is the version being created; fileName is the database file.
     */
    void onCreate(int versionCode, SQLiteDatabase db, String fileName);

    /**
     * Moves the file's tables from oldVersion to newVersion.
     */
    void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db, String fileName);
}
