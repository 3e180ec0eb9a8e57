/*
 * Keeps one shared manager that turns a data model class into the SQLiteOpenHelper for the
 * database that stores it, and sends writes to a single background thread. A class's BdTable
 * annotation names its database (storeddb). That name selects or creates one BdDbOperator, opened
 * with a version code read from the asset XML at startup. Reads call the operator directly on the
 * caller's thread. Write commands and BdDbRunTask objects become messages that BdDbWritingHandler
 * runs one at a time. onDestroy drains that queue, closes every operator, clears the caches and
 * drops the instance, so the next getInstance builds a fresh manager.
 */
package com.baidu.browser.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.BdCore;
import com.baidu.browser.core.database.annotation.BdTable;
import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;
import com.baidu.browser.core.util.BdFileUtils;
import com.baidu.browser.core.util.BdLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The database entrance class. provide interface for add/query/update/delete
 * data to database
 *
 */
public final class BdDbManager {
    /**
     * Handler for writing operation in database
     *
     */
    class BdDbWritingHandler extends Handler {
        /**
         * what codes: SINGLE messages carry a BdWritingMsgArg naming one command and its operator,
         * MULTI messages carry a BdDbRunTask.
         */
        public static final int ASYNC_TASK_SINGLE = 1;
        public static final int ASYNC_TASK_MULTI = 2;

        public BdDbWritingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            
            // Runs on the writing thread's looper, so queued writes and run tasks execute one
            // after another in the order they were sent; unknown what codes are ignored.
            switch (msg.what) {
            case ASYNC_TASK_SINGLE:
                BdWritingMsgArg arg = (BdWritingMsgArg) msg.obj;
                if (arg != null) {
                    BdDbOperator operator = arg.mOperator;
                    SqliteCmd cmd = arg.mCmd;
                    // A message missing its operator or command is dropped without any log.
                    if (operator == null || cmd == null) {
                        return;
                    }

                    // doAsyncTask checks the command type again and runs only insert, update,
                    // delete, replace and update-insert commands.
                    operator.doAsyncTask(cmd);

                }
                break;
            case ASYNC_TASK_MULTI:
                BdDbRunTask runTask = (BdDbRunTask) msg.obj;
                if (runTask != null) {
                    // The whole task runs on the writing thread, so no single write queued after
                    // it can start until it returns.
                    runTask.run();
                }
                break;
            default:
                return;
            }
        }
    }

    /**
     * Argument of a single async write message
     *
     */
    class BdWritingMsgArg {
        BdDbOperator mOperator;
        SqliteCmd mCmd;
    }

    private Context mContext;
    private Handler mWritingHandler;
    private HandlerThread mWritingThread;
    /**
     * Keyed by database file name; each file has at most one operator, which several model classes
     * may share.
     */
    private HashMap<String, BdDbOperator> mOperatorMap;
    /**
     * Keyed by model class; values are the same operator objects stored in mOperatorMap, so a
     * class lookup skips reading its annotation again.
     */
    private HashMap<Class<? extends BdDbDataModel>, BdDbOperator> mTableOperatorMap;
    private HashMap<Class<? extends BdDbDataModel>, BdTable> mTableAnnotationMap;
    private HashMap<Class<? extends BdDbDataModel>, String> mTableNameMap;
    private static BdDbManager sInstance;
    /**
     * Filled from the asset XML at init and keyed by the item's name attribute, which must match
     * the database file name given in storeddb.
     */
    private HashMap<String, BdDbVersionManager> mVersionManagerMap;

    /**
     * Takes its Context from BdCore, so BdCore must already hold a context when getInstance is
     * first called.
     */
    private BdDbManager() {
        init(BdCore.getInstance().getContext());
    }

    /**
     * Get an instance of this class
     * @return an instance of BdDbManager
     */
    public static synchronized BdDbManager getInstance() {
        // The class-level lock ensures that two threads calling at once still get the same single
        // instance.
        if (sInstance == null) {
            sInstance = new BdDbManager();
        }

        return sInstance;
    }

    private void init(Context context) {
        mContext = context;
        try {
            // One dedicated writer thread is the reason writes never run concurrently with each
            // other through excuteSql or doDbRunTask.
            mWritingThread = new HandlerThread("Db writing thread");
            mWritingThread.start();
            mWritingHandler = new BdDbWritingHandler(mWritingThread.getLooper());
        } catch (Exception e) {
            // If thread setup fails, mWritingHandler stays null, and excuteSql then silently drops
            // write commands.
            Log.d("BdDbOperator", "::BdDbOperator:" + e);
        }
        // Runs before any operator can exist, so every operator is constructed with the version
        // code from the XML and not the default.
        initVersionControllers(context);
    }

    /**
     * Call when exit application
     */
    public static void onDestroy() {
        if (sInstance == null) {
            return;
        }
        // Writes still queued run before the databases they write to are closed.
        if (sInstance.mWritingThread != null) {
            sInstance.mWritingThread.quitSafely();
            try {
                // join blocks the caller until the looper has run every pending message; if the
                // wait is interrupted, closing continues anyway.
                sInstance.mWritingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (sInstance.mOperatorMap != null) {

            try {
                for (BdDbOperator operator : sInstance.mOperatorMap.values()) {
                    // Each close has its own try so one failing database does not keep the others
                    // open.
                    try {
                        operator.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sInstance.mOperatorMap.clear();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulled even if iteration throws; the map is only recreated lazily by
                // getOperator(String).
                sInstance.mOperatorMap = null;
            }
        }
        if (sInstance.mVersionManagerMap != null) {
            sInstance.mVersionManagerMap.clear();
            sInstance.mVersionManagerMap = null;
        }
        if (sInstance.mTableAnnotationMap != null) {
            sInstance.mTableAnnotationMap.clear();
            sInstance.mTableAnnotationMap = null;
        }
        if (sInstance.mTableNameMap != null) {
            sInstance.mTableNameMap.clear();
            sInstance.mTableNameMap = null;
        }
        if (sInstance.mTableOperatorMap != null) {
            // These are normally the same operators closed just above, so close may be called on
            // an operator twice; each call is wrapped so a failure is only logged.
            for (BdDbOperator operator : sInstance.mTableOperatorMap.values()) {
                try {
                    operator.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sInstance.mTableOperatorMap.clear();
            sInstance.mTableOperatorMap = null;
        }
        sInstance.mContext = null;
        sInstance.mWritingHandler = null;
        sInstance.mWritingThread = null;
        // After this, getInstance creates a new manager with a new writer thread and rereads the
        // XML.
        sInstance = null;
    }

    /**
     * Gets the {@code BdTable} annotation defined for this database table.
     * returns null if class does not have this annotation.
     *
     * {@link BdTable}.
     */
    synchronized BdTable getAnnotation(Class<? extends BdDbDataModel> type) {
        if (mTableAnnotationMap == null) {
            mTableAnnotationMap = new HashMap<Class<? extends BdDbDataModel>,
                    BdTable>();
        }
        BdTable anno = mTableAnnotationMap.get(type);
        // A class without BdTable stores null here, so the cache never answers for it and
        // reflection repeats on every call.
        if (anno == null) {
            anno = type.getAnnotation(BdTable.class);
            mTableAnnotationMap.put(type, anno);
        }
        return anno;
    }

    /**
     * Gets the table name defined for this database table.
     *
     * @return table name
     */
    synchronized String getTableName(Class<? extends BdDbDataModel> type) {
        if (mTableNameMap == null) {
            mTableNameMap = new HashMap<Class<? extends BdDbDataModel>,
                    String>();
        }
        String name = mTableNameMap.get(type);
        // A missing or empty name is looked up again each time; a class without BdTable yields
        // null, which is stored and returned.
        if (TextUtils.isEmpty(name)) {
            BdTable anno = type.getAnnotation(BdTable.class);
            if (anno != null) {
                name = anno.name();
            }
            try {
                mTableNameMap.put(type, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * create table in the db the data model is stored in.
     *
     * @param type the database data model class.
     * @param database db write object
     */
    public void createTable(Class<? extends BdDbDataModel> type,
            SQLiteDatabase database) {
        BdDbOperator operator = getOperator(type);
        if (operator != null) {
            // Passing a null database makes the operator open its own writable database.
            operator.creatTable(type, database);
        }
    }

    /**
     * Warm up database. create BdDbOperator.
     *
     * @param clazz
     *            the database data model class.
     */
    public void prepareOperator(Class<? extends BdDbDataModel> clazz) {
        // Only builds and caches the operator; SQLiteOpenHelper does not open the file until a
        // database is first requested.
        getOperator(clazz);
    }

    /**
     * Query data in db
     *
     * @param select
     *            select cmd.
     * @param clazz
     *            the data model of operation
     * @return result list
     */
    <T extends BdDbDataModel> List<T> doQuery(Select select,
            Class<? extends BdDbDataModel> clazz) {

        // Runs synchronously on the caller's thread; null means the class maps to no database or
        // the query failed inside the operator.
        BdDbOperator operator = getOperator(clazz);
        if (operator != null) {
            return operator.doQuery(select);
        }

        return null;
    }

    /**
     * query the count of the search data from db
     *
     * @param select
     *            select cmd.
     * @param clazz
     *            the data model.
     * @return result count
     */
    long doQueryCount(Select select, Class<? extends BdDbDataModel> clazz) {
        BdDbOperator operator = getOperator(clazz);
        if (operator != null) {
            return operator.doQueryCount(select);
        }
        // -1 is returned both here and by the operator on failure, so callers cannot tell the two
        // cases apart.
        return -1;
    }

    /**
     * query the count of the search data from db by async
     *
     * @param callback
     *            return async query result
     * @param clazz
     *            the data model.
     * @param select
     *            select cmd.
     */
    void doAsyncQueryCount(BdDbQueryCountCallBack callback, Class<? extends BdDbDataModel> clazz, Select select) {
        BdDbOperator operator = getOperator(clazz);
        if (operator != null) {
            // Runs on a new thread that the operator starts.
            operator.doAsyncQueryCount(callback, select);
        }
    }

    /**
     * query db by async
     *
     * @param callback
     *            return async query result
     * @param clazz
     *            the data model.
     * @param select
     *            select cmd.
     */
    void doAsyncQuery(BdDbQueryCallBack callback, Class<? extends BdDbDataModel> clazz, Select select) {
        BdDbOperator operator = getOperator(clazz);
        if (operator != null) {
            operator.doAsyncQuery(callback, select);
        }
    }

    /**
     * excute sql cmd in async
     *
     * @param cmd
     *            sql cmd
     * @param clazz
     *            the data model.
     */
    void excuteSql(SqliteCmd cmd, Class<? extends BdDbDataModel> clazz) {
        BdDbOperator operator = getOperator(clazz);
        // Select commands are rejected here, so only writes are ever queued; reads must go through
        // doQuery or the async query methods.
        if (operator != null && !(cmd instanceof Select)) {
            if (mWritingHandler != null) {
                // obtainMessage binds the message to mWritingHandler, so sendToTarget enqueues it
                // on the writer thread behind earlier writes.
                Message msg = mWritingHandler.obtainMessage();
                msg.what = BdDbWritingHandler.ASYNC_TASK_SINGLE;
                BdWritingMsgArg arg = new BdWritingMsgArg();
                arg.mCmd = cmd;
                arg.mOperator = operator;
                msg.obj = arg;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Caller must hold the manager's lock (both callers are synchronized). Empty names return
     * null; a new operator gets the XML version for that name, or 1.
     */
    private synchronized BdDbOperator getOperator(String name) {
        if (mOperatorMap == null) {
            mOperatorMap = new HashMap<String, BdDbOperator>();
        }
        // The map is created before the empty-name check so it exists for the put in
        // getOperator(Class).
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        BdDbOperator operator = mOperatorMap.get(name);
        if (operator == null) {
            operator = new BdDbOperator(name, mContext,
                    getVersionCode(name));
            mOperatorMap.put(name, operator);
        }
        return operator;
    }

    /**
     * Two classes sharing a storeddb share one operator: for classes A and B stored in "x.db", A
     * creates the operator and B finds it in mOperatorMap.
     */
    synchronized BdDbOperator getOperator(
            Class<? extends BdDbDataModel> clazz) {
        if (mTableOperatorMap == null) {
            mTableOperatorMap = new HashMap<Class<? extends BdDbDataModel>,
                    BdDbOperator>();
        }
        BdDbOperator operator = mTableOperatorMap.get(clazz);
        if (operator == null) {
            BdTable anno = clazz.getAnnotation(BdTable.class);
            // Classes without BdTable or storeddb get null and nothing is cached, so the lookup
            // repeats on every call.
            if (anno == null) {
                return null;
            }

            String name = anno.storeddb();

            if (TextUtils.isEmpty(name)) {
                return null;
            }
            // Java locks are reentrant, so this synchronized call on the same monitor does not
            // deadlock.
            operator = getOperator(name);

            if (operator != null) {
                mTableOperatorMap.put(clazz, operator);
                return operator;
            }
            // Reached only when getOperator(String) returns null, which it does only for an empty
            // name, already excluded above.
            operator = new BdDbOperator(name, mContext,
                    getVersionCode(name));
            mTableOperatorMap.put(clazz, operator);
            mOperatorMap.put(name, operator);
        }
        return operator;
    }

    private void initVersionControllers(Context context) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputStream inputStream = BdFileUtils.openAssets(context,
                    "database_version_control_map.xml");
            Document document = db.parse(inputStream);
            inputStream.close();
            BdLog.d("wgn_database: document = " + document + ",  "
                    + " inputStream = " + inputStream);
            NodeList nodes = document.getDocumentElement()
                    .getElementsByTagName("item");
            // Each item element contributes a database name, a controller class name and an
            // integer version.
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                String name = element.getAttribute("name");
                String className = element.getAttribute("class_name");
                // A version that is not an integer throws, and because the catch is outside the
                // loop, every later item is skipped too.
                int version = Integer.parseInt(element
                        .getAttribute("version"));
                BdLog.d("wgn_database: name = " + name + ",  "
                        + " class = " + className + ",  version = " + version);
                if (className != null) {
                    Class<?> clazz = Class.forName(className);
                    if (clazz != null) {
                        BdDbVersionManager versionManager = new BdDbVersionManager();
                        versionManager.mVersionCode = version;
                        versionManager.name = name;
                        // The controller class needs an accessible no-argument constructor and
                        // must implement IDbVersionManager, or this throws and the remaining items
                        // are skipped.
                        versionManager.mController = (IDbVersionManager) clazz
                                .newInstance();
                        addVersionManager(versionManager);
                    }
                }
            }
        } catch (Exception e) {
            // Parse or load failures are only logged; databases without a registered manager then
            // open at version 1 with no create or upgrade callbacks.
            Log.d("database ", "open exception: error: " + e);
        }
    }

    private synchronized void addVersionManager(BdDbVersionManager manager) {
        if (manager != null) {
            if (mVersionManagerMap == null) {
                mVersionManagerMap = new HashMap<String, BdDbVersionManager>();
            }

            BdLog.d("wgn_database: put name = " + manager.name + ",  "
                    + " manager = " + manager);
            // A later item with the same name replaces the earlier one.
            mVersionManagerMap.put(manager.name, manager);

        }
    }

    /**
     * Get manager by db name
     *
     * @param name
     *            the path name of the database
     * @return BdDbVersionManager database version manager
     */
    BdDbVersionManager getVersionManager(String name) {
        BdLog.d("wgn_database: get name = " + name);

        if (mVersionManagerMap != null) {
            // Null when the name has no XML item or parsing failed before reaching it.
            return mVersionManagerMap.get(name);
        }
        return null;
    }

    /**
     * get db version by db path name
     *
     * @param name
     *            db path name
     * @return version number
     */
    private int getVersionCode(String name) {
        BdDbVersionManager versionManager = getVersionManager(name);
        // Default version for databases without a version manager.
        int versionCode = 1;
        if (versionManager != null) {
            versionCode = versionManager.mVersionCode;
        }
        BdLog.d("wgn_database: getversion name = " + name + ",  "
                + " versionCode = " + versionCode + ",  manager = "
                + versionManager);
        return versionCode;
    }

    /**
     * DoDbRunTask once
     *
     */
    void doDbRunTask(BdDbRunTask task) {
        // Queued behind any pending writes and run whole on the writer thread by
        // BdDbWritingHandler.
        Message msg = mWritingHandler.obtainMessage();
        msg.what = BdDbWritingHandler.ASYNC_TASK_MULTI;
        msg.obj = task;
        msg.sendToTarget();
    }

    /**
     * excute cmd which is sync
     *
     * @param cmd
     * @return succeed if > -1 , otherwise -1
     */
    long excuteSyncCmd(SqliteCmd cmd) {
        // The operator is chosen from the command's model class (getModule).
        BdDbOperator operator = getOperator(cmd.getModule());
        if (operator != null) {
            SQLiteDatabase wdb = operator.getWriteableDb();
            if (wdb != null && cmd != null) {
                // Runs on the caller's thread outside the writing queue and returns whatever
                // excuteOnDb reports; -1 when no operator or writable database is available.
                return cmd.excuteOnDb(wdb);
            }
        }
        return -1;
    }
}
