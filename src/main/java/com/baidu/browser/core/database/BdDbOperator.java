/*
 * Wraps one SQLite database file as a SQLiteOpenHelper: it builds tables and indexes from
 * annotations, runs commands and queries, and hands schema creation and upgrades to a controller.
 * creatTable reads the BdTable and BdDbColumn annotations of a model class by reflection. It
 * builds a CREATE TABLE statement with column and table constraints, then separate CREATE INDEX
 * statements. Writes use a writable database opened once and cached. Queries use the readable
 * database, either on the caller's thread or on a new thread per call. The version code passed to
 * the superclass decides which of onCreate, onUpgrade or onDowngrade runs on first open; the first
 * two delegate to the controller that BdDbManager registered under the same file name.
 */
package com.baidu.browser.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.browser.core.database.annotation.BdDbColumn;
import com.baidu.browser.core.database.annotation.BdTable;
import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class BdDbOperator extends SQLiteOpenHelper {

    private int mVersionCode = 0;
    private String mFileName;
    private Context mContext;
    /**
     * Opened on first use by getWriteableDb and then reused for every write through this operator.
     */
    private SQLiteDatabase mWritableDb = null;

    /**
     * Constructor
     * 
     * @param fileName
     *            database's file name.
     * @param context
     *            return value of getContxt().
     * @param verCode
     *            the version code of Db.
     */
    public BdDbOperator(String fileName, Context context, 
            int verCode ) {
        // No cursor factory is used; SQLiteOpenHelper rejects version codes below 1.
        super(context, fileName, null, verCode);
        setDefaultOptions();

        mVersionCode = verCode;
        mFileName = fileName;
        mContext = context;

    }

    protected void setDefaultOptions() {
        // Write-ahead logging lets readers on other threads proceed while the writer thread
        // commits; it must be set before the first open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        }
    }

    /**
     * Do async task in sqliteDb,including delete,update,insert data in table
     *
     * @param cmd
     *            Db cmd
     */
    void doAsyncTask(SqliteCmd cmd) {
        if (cmd == null) {
            return;
        }

        try {
            SQLiteDatabase wdb = getWriteableDb();
            if (wdb == null) {
                return;
            }
            // Only these command types run; a Select or any other SqliteCmd passed here is ignored
            // without a log.
            if (cmd instanceof Delete || cmd instanceof Insert || cmd instanceof Update
                    || cmd instanceof Replace || cmd instanceof UpdateInSert) {
                cmd.excuteOnDb(wdb);
            }
        } catch (Exception e) {
            // The failure is only logged, so the caller that queued the write never learns it was
            // lost.
            Log.d("BdDbOperator", "::open Exception:" + e);
        }
    }

    /**
     * The lock makes concurrent first callers share one open. Errors from opening are caught and
     * null returned, and because the field stays null the next call retries.
     */
    synchronized SQLiteDatabase getWriteableDb() {
        try {
            if (mWritableDb == null) {
                mWritableDb = this.getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return mWritableDb;
    }

    void creatTable(Class<? extends BdDbDataModel> type, SQLiteDatabase database) {
        try {
            StringBuilder sqlBuilder = new StringBuilder();
            BdTable anno = BdDbManager.getInstance().getAnnotation(type);
            // Without a table name nothing is created, and the indexes are skipped too.
            if (anno == null || TextUtils.isEmpty(anno.name())) {
                return;
            }
            Vector<Pair<String, String>> indexVec = new Vector<Pair<String, String>>();
            Vector<String> primaryKeys = new Vector<String>();
            HashMap<String, Vector<String>> indexGroupMap = new HashMap<String, Vector<String>>();
            // IF NOT EXISTS makes repeated calls for an existing table harmless; existing columns
            // are never altered.
            sqlBuilder.append("CREATE TABLE IF NOT EXISTS ");
            sqlBuilder.append(anno.name());
            sqlBuilder.append(" (");
            Field[] fields = type.getDeclaredFields();
            if (fields != null) {
                String primaryKeyGroupName = null;
                for (int i = 0; i < fields.length; i++) {
                    BdDbColumn column = fields[i]
                            .getAnnotation(BdDbColumn.class);
                    // Only fields carrying BdDbColumn with a name are turned into columns; other
                    // fields are skipped.
                    if (column != null && !TextUtils.isEmpty(column.name())
                            && column.type() != null) {
                        String columnType = getType(column.type());
                        sqlBuilder.append(column.name());
                        sqlBuilder.append(" ");
                        sqlBuilder.append(columnType);
                        sqlBuilder.append(" ");
                        if (column.primaryKey()) {
                            sqlBuilder.append("PRIMARY KEY ");

                            // AUTOINCREMENT is emitted only together with PRIMARY KEY, since
                            // autoIncrement is checked inside that branch.
                            if (column.autoIncrement()) {
                                sqlBuilder.append("AUTOINCREMENT ");
                            }
                        }
                        if (column.notNull()) {
                            sqlBuilder.append("NOT NULL ");
                        }
                        if (column.unique()) {
                            sqlBuilder.append("UNIQUE ");
                        }
                        // defaultText is appended as written, so a text default must carry its own
                        // SQL quotes; SHORT and BLOB columns get no default at all.
                        if (column.hasDefault()) {
                            if (columnType.equals("TEXT")) {
                                if (column.defaultText() != null) {
                                    sqlBuilder.append("DEFAULT ");
                                    sqlBuilder.append(column.defaultText());
                                    sqlBuilder.append(" ");
                                }
                            } else if (columnType.equals("INTEGER")
                                    || columnType.equals("LONG")
                                    || columnType.equals("FLOAT")) {
                                sqlBuilder.append("DEFAULT ");
                                sqlBuilder.append(column.defaultValue());
                                sqlBuilder.append(" ");
                            }
                        }
                        sqlBuilder.append(", ");

                        // A single-column index needs both the index flag and a non-empty
                        // indexName.
                        if (column.index()
                                && !TextUtils.isEmpty(column.indexName())) {
                            indexVec.add(new Pair<String, String>(column
                                    .name(), column.indexName()));
                        }
                        // Each group name collects its columns in field order, and each group
                        // later becomes one composite index.
                        if (column.indexGroups() != null) {
                            for (int j = 0; j < column.indexGroups().length; j++) {
                                Vector<String> names = indexGroupMap
                                        .get(column.indexGroups()[j]);
                                if (names != null) {
                                    names.add(column.name());
                                } else {
                                    names = new Vector<String>();
                                    names.add(column.name());
                                    indexGroupMap.put(column.indexGroups()[j],
                                            names);
                                }
                            }
                        }
                        // All columns with a non-empty primaryKeyGroup go into one composite key,
                        // whose name comes from the last such column.
                        if (column.primaryKeyGroup() != null
                                && !column.primaryKeyGroup().equals("")) {
                            primaryKeys.add(column.name());
                            primaryKeyGroupName = column.primaryKeyGroup();
                        }
                    }
                }
                // Removes the comma of the final ", ": "(id INTEGER PRIMARY KEY , title TEXT , "
                // becomes "(id INTEGER PRIMARY KEY , title TEXT  ".
                sqlBuilder.delete(sqlBuilder.length() - 2,
                        sqlBuilder.length() - 1);
                // Adds a table-level UNIQUE constraint over the annotation's uniqueGroup columns,
                // in the given order.
                if (anno.uniqueGroup() != null && anno.uniqueGroup().length > 0) {
                    String[] names = anno.uniqueGroup();
                    sqlBuilder.append(", UNIQUE (");
                    for (int i = 0; i < names.length; i++) {
                        sqlBuilder.append(names[i]);
                        if (i < names.length - 1) {
                            sqlBuilder.append(", ");
                        }
                    }
                    sqlBuilder.append(")");
                }
                if (primaryKeyGroupName != null && !primaryKeyGroupName.equals("")
                        && primaryKeys.size() > 0) {
                    sqlBuilder.append(", CONSTRAINT ");
                    sqlBuilder.append(primaryKeyGroupName);
                    sqlBuilder.append(" PRIMARY KEY (");
                    for (int i = 0; i < primaryKeys.size(); i++) {
                        sqlBuilder.append(primaryKeys.get(i));
                        if (i < primaryKeys.size() - 1) {
                            sqlBuilder.append(", ");
                        }
                    }
                    sqlBuilder.append(")");
                }
                sqlBuilder.append(");");
            }
            Log.d("wgnDbExcute: ", sqlBuilder.toString());
            if (database == null) {
                // Called from onCreate, a database is supplied; otherwise this operator's own
                // cached writable database is used.
                database = this.getWriteableDb();
            }
            if (database == null)
                return;
            database.execSQL(sqlBuilder.toString());
            // Indexes are created only after the table statement succeeds, because an exception
            // jumps to the catch below.
            creatIndex(indexVec, anno.name(), database);
            creatIndexGroups(indexGroupMap, anno.name(), database);
        } catch (Exception e) {
            Log.d("BdDbOperator", "::creatTable:" + e);
        }
    }

    private void creatIndex(Vector<Pair<String, String>> indexVec,
            String tableName, SQLiteDatabase database) {
        // Each index has its own try, so one bad index does not block the rest.
        Iterator<Pair<String, String>> iter = indexVec.iterator();
        while (iter.hasNext()) {
            Pair<String, String> indexPair = iter.next();
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("CREATE INDEX IF NOT EXISTS ");
            sqlBuilder.append(indexPair.second);
            sqlBuilder.append(" ");
            sqlBuilder.append("ON ");
            sqlBuilder.append(tableName);
            sqlBuilder.append(" (");
            sqlBuilder.append(indexPair.first);
            sqlBuilder.append(");");
            try {
                Log.d("wgnDbExcute: ", sqlBuilder.toString());
                database.execSQL(sqlBuilder.toString());
            } catch (Exception e) {
                Log.d("BdDbOperator", "::creatIndex:" + e);
            }
        }
    }

    private void creatIndexGroups(
            HashMap<String, Vector<String>> indexGroupMap, String tableName,
            SQLiteDatabase database) {
        // HashMap key order is unspecified, so composite indexes are created in no fixed order.
        Set<String> indexGroupKeys = indexGroupMap.keySet();
        Iterator<String> iter = indexGroupKeys.iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            Vector<String> columns = indexGroupMap.get(name);
            if (name == null || columns == null) {
                continue;
            }

            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("CREATE INDEX IF NOT EXISTS ");
            sqlBuilder.append(name).append(" ").append("ON ");
            sqlBuilder.append(tableName).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                sqlBuilder.append(columns.elementAt(i));
                if (i < columns.size() - 1) {
                    sqlBuilder.append(", ");
                }
            }
            sqlBuilder.append(");");
            try {
                Log.d("wgnDbExcute: ", sqlBuilder.toString());
                database.execSQL(sqlBuilder.toString());
            } catch (Exception e) {
                Log.d("BdDbOperator", "::creatIndexGroups:" + e);
            }
        }
    }

    /**
     * The type names follow SQLite affinity rules: INTEGER and BLOB keep their affinity, TEXT gets
     * text affinity, FLOAT gets real affinity, and LONG and SHORT get numeric affinity.
     */
    private String getType(BdDbColumn.TYPE type) {
        switch (type) {
        case INTEGER:
            return "INTEGER";
        case LONG:
            return "LONG";
        case BLOB:
            return "BLOB";
        case TEXT:
            return "TEXT";
        case SHORT:
            return "SHORT";
        case FLOAT:
            return "FLOAT";
        default:
            return "TEXT";
        }
    }

    <T extends BdDbDataModel> List<T> doQuery(Select select) {
        try {
            // Runs on the caller's thread; any failure, including opening the database, is logged
            // and yields null.
            SQLiteDatabase rdb = this.getReadableDatabase();
            return select.queryOnDb(rdb);
        }
        catch (Exception e) {
            Log.d("database", " open exception: error: " + e);
        }
        return null;
    }

    long doQueryCount(Select select) {
        try {
            SQLiteDatabase rdb = this.getReadableDatabase();
            return select.queryCountOnDb(rdb);
        }
        catch (Exception e) {
            Log.d("database", " open exception: error: " + e);
        }
        return -1;
    }

    void doAsyncQuery(final BdDbQueryCallBack callBack, final Select select) {
        // Each call starts a new unpooled thread. If opening the database throws, the error is
        // logged and select is never asked to run the query.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SQLiteDatabase rdb = BdDbOperator.this.getReadableDatabase();
                    select.asyncQueryOnDb(rdb, callBack);
                } catch (Exception e) {
                    Log.d("database", " open exception: error: " + e);
                }
            }

        }).start();
    }

    void doAsyncQueryCount(final BdDbQueryCountCallBack callBack, final Select select) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SQLiteDatabase rdb = BdDbOperator.this.getReadableDatabase();
                    select.queryAsyncCountOnDb(rdb, callBack);
                } catch (Exception e) {
                    Log.d("database", " open exception: error: " + e);
                }
            }

        }).start();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Opening a file whose stored version is higher than this operator's version code always
        // fails with this exception.
        throw new SQLiteException("Can't downgrade database from version "
                + oldVersion + " to " + newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // The controller is looked up by file name; without one, an upgrade changes no schema, yet
        // SQLiteOpenHelper still records the new version.
        BdDbVersionManager versionManager = BdDbManager.getInstance()
                .getVersionManager(mFileName);

        if (versionManager != null) {
            try {
                versionManager.mController.onUpgrade(oldVer, newVer, db, mFileName);
            } catch (Exception e) {
                Log.d("database", " open exception: error: " + e);
                // The open fails, so the version is not stamped and the next open tries again.
                throw e;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Tables exist only if the controller creates them here, for example through
        // BdDbManager.createTable with this database. It receives the XML version, which matches
        // the version this helper was built with.
        BdDbVersionManager versionManager = BdDbManager.getInstance()
                .getVersionManager(mFileName);
        if (versionManager != null) {
            try {
                versionManager.mController.onCreate(versionManager.mVersionCode,
                        database, mFileName);
            } catch (Exception e) {
                Log.d("database", " open exception: error: " + e);
                // The open fails, so the version is not stamped and the next open tries again.
                throw e;
            }
        }
    }
}
