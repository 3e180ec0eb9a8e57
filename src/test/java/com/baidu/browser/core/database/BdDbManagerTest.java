/*
 * Exercises the database manager under Robolectric on real SQLite. It covers tables built from
 * annotated models, versions set by the asset map through NoteVersions, the writing thread with
 * its callbacks, per-row failures, synchronous and asynchronous Select queries, and onDestroy.
 * Writes are queued, so tests call flush before reading their results. A failed synchronous query
 * shows up as a null list or a count of -1. setUp resets NoteVersions' static state and tearDown
 * calls onDestroy, so every test opens its databases afresh.
 */
package com.baidu.browser.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.baidu.browser.core.database.annotation.BdDbColumn;
import com.baidu.browser.core.database.annotation.BdTable;
import com.baidu.browser.core.database.callback.BdDbCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;
import com.baidu.browser.core.database.utils.BdDbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Tables from annotated models, versions from the asset map, writes, queries and shutdown, on real SQLite. */
@RunWith(RobolectricTestRunner.class)
public class BdDbManagerTest {
    /** A note in notes.db, whose versions NoteVersions keeps (test asset database_version_control_map.xml). */
    @BdTable(name = "notes", storeddb = "notes.db")
    public static class Note implements BdDbDataModel {
        /**
         * toContentValues leaves this column out, so SQLite assigns the id.
         */
        @BdDbColumn(name = "id", type = BdDbColumn.TYPE.INTEGER, primaryKey = true, autoIncrement = true)
        long id;
        /**
         * Not null and unique: a row with a null or repeated title fails, as
         * aFailedRowIsReportedAndTheOthersGoOn shows.
         */
        @BdDbColumn(name = "title", type = BdDbColumn.TYPE.TEXT, notNull = true, unique = true)
        String title;
        /**
         * toContentValues always includes stars, so a row written from a Note carries its own
         * value and not this default.
         */
        @BdDbColumn(name = "stars", type = BdDbColumn.TYPE.INTEGER, hasDefault = true, defaultValue = 1)
        int stars;

        public Note() {
        }

        Note(String title, int stars) {
            this.title = title;
            this.stars = stars;
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("stars", stars);
            return values;
        }

        @Override
        public void loadFromCursor(Cursor cursor) {
            // Only title and stars are loaded, so queried notes print and compare without their
            // id.
            title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            stars = cursor.getInt(cursor.getColumnIndexOrThrow("stars"));
        }

        @Override
        public String toString() {
            // The title:stars form is what the query assertions compare, e.g. [a:5, b:7].
            return title + ":" + stars;
        }
    }

    /** A tag in tags.db, which has no version entry; its table is made only when asked. */
    @BdTable(name = "tags", storeddb = "tags.db")
    public static class Tag extends Note {
        /**
         * The index named tags_name is looked up in sqlite_master by
         * tableIsCreatedFromItsModelOnlyWhenAsked.
         */
        @BdDbColumn(name = "name", type = BdDbColumn.TYPE.TEXT, index = true, indexName = "tags_name")
        String name;
    }

    /** The controller of notes.db: records what it is asked and makes the notes table. */
    public static class NoteVersions implements IDbVersionManager {
        /**
         * Static and synchronized because the controller can run on the writing thread while the
         * test thread reads the list.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile, so a value set on the test thread is seen by the writing thread when it next
         * opens the database.
         */
        static volatile boolean fail;

        @Override
        public void onCreate(int versionCode, SQLiteDatabase db, String fileName) {
            calls.add("create " + versionCode + " " + fileName);
            // The call is recorded before the throw, so a failed attempt still appears in calls.
            if (fail) {
                throw new IllegalStateException("disk full");
            }
            BdDbManager.getInstance().createTable(Note.class, db);
        }

        @Override
        public void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db, String fileName) {
            calls.add("upgrade " + oldVersion + " " + newVersion + " " + fileName);
            if (fail) {
                throw new IllegalStateException("disk full");
            }
            BdDbManager.getInstance().createTable(Note.class, db);
        }
    }

    /** Records a write's callbacks. */
    private final List<String> done = Collections.synchronizedList(new ArrayList<>());

    private BdDbCallBack record(String name) {
        return new BdDbCallBack() {
            @Override
            public void doPreTask() {
                // Write callbacks are expected to run on the manager's writing thread, which is
                // identified by its name.
                assertEquals("Db writing thread", Thread.currentThread().getName());
            }

            @Override
            public void doOnTaskSucceed(int result) {
                // Records the write's name with the int result it reports, e.g. "insert list 3".
                done.add(name + " " + result);
            }

            @Override
            public void doOnTaskFailed(Exception e) {
                done.add(name + " failed");
            }
        };
    }

    /** Waits until the writes queued so far have run: the writing thread runs a task after them. */
    private static void flush() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        BdDbManager.getInstance().doDbRunTask(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    private static SQLiteDatabase fileAtVersion(String name, int version) {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        // Creates the file ahead of time at a chosen user_version, so the manager finds an
        // existing database at that version; the handle returned is already closed.
        db.setVersion(version);
        db.close();
        return db;
    }

    @Before
    public void setUp() {
        NoteVersions.calls.clear();
        NoteVersions.fail = false;
    }

    @After
    public void tearDown() {
        BdDbManager.onDestroy();
    }

    @Test
    public void tableIsCreatedFromItsModelOnlyWhenAsked() {
        // Before createTable the tags table does not exist, so the query gives null and the count
        // gives -1.
        assertNull(new Select().from(Tag.class).query());
        assertEquals(-1, new Select().from(Tag.class).queryCount());
        // Called with no database handle, unlike NoteVersions, which passes the handle of the
        // database it is creating.
        BdDbManager.getInstance().createTable(Tag.class, null);
        assertEquals(0, new Select().from(Tag.class).query().size());
        try (Cursor index = BdDbManager.getInstance().getOperator(Tag.class).getWriteableDb()
                .rawQuery("SELECT tbl_name FROM sqlite_master WHERE name = ?", new String[] {"tags_name"})) {
            assertTrue(index.moveToFirst());
            assertEquals("tags", index.getString(0));
        }
    }

    @Test
    public void versionMapUpgradesAndCreatesThroughItsController() throws Exception {
        // notes.db at version 1, against version 2 in the map, triggers one upgrade on the first
        // query, and the table that the upgrade creates is empty.
        fileAtVersion("notes.db", 1);
        assertEquals(0, new Select().from(Note.class).queryCount());
        assertEquals(Arrays.asList("upgrade 1 2 notes.db"), NoteVersions.calls);

        BdDbManager.onDestroy();
        // The file is deleted after onDestroy, so the next write opens a new database, which is
        // created at version 2 and not upgraded.
        RuntimeEnvironment.getApplication().deleteDatabase("notes.db");
        new Insert(new Note("a", 3)).into(Note.class).excute(record("insert"));
        flush();
        assertEquals(Arrays.asList("upgrade 1 2 notes.db", "create 2 notes.db"), NoteVersions.calls);
        assertEquals(Arrays.asList("insert 1"), done);
    }

    @Test
    public void aFailedUpgradeOrCreateRunsAgainOnTheNextOpen() {
        fileAtVersion("notes.db", 1);
        NoteVersions.fail = true;
        // A failed upgrade makes the count fail with -1 and does not raise the version, so once
        // fail is cleared the next query upgrades from 1 again.
        assertEquals(-1, new Select().from(Note.class).queryCount());
        NoteVersions.fail = false;
        assertEquals(0, new Select().from(Note.class).queryCount());

        BdDbManager.onDestroy();
        RuntimeEnvironment.getApplication().deleteDatabase("notes.db");
        NoteVersions.fail = true;
        // Creation behaves the same way: the failed create is retried on the next query and
        // succeeds then, which is why calls holds two create entries.
        assertEquals(-1, new Select().from(Note.class).queryCount());
        NoteVersions.fail = false;
        assertEquals(0, new Select().from(Note.class).queryCount());
        assertEquals(Arrays.asList("upgrade 1 2 notes.db", "upgrade 1 2 notes.db", "create 2 notes.db",
                "create 2 notes.db"), NoteVersions.calls);
    }

    @Test
    public void writesQueuedAtDestroyStillRun() {
        // Keeps the writing thread busy for 200 ms, so the insert is still queued when onDestroy
        // is called.
        BdDbManager.getInstance().doDbRunTask(() -> SystemClock.sleep(200));
        new Insert(new Note("late", 1)).into(Note.class).excute(null);
        BdDbManager.onDestroy();
        // The count taken after onDestroy finds the row, so the queued insert was not dropped.
        assertEquals(1, new Select().from(Note.class).queryCount());
    }

    @Test
    public void aNewerFileThanTheMapStaysShut() throws Exception {
        // A tags.db already at version 5 is not opened: the insert calls neither of its callbacks
        // and both queries report failure.
        fileAtVersion("tags.db", 5);
        BdDbManager.getInstance().createTable(Tag.class, null);
        new Insert(new Tag()).into(Tag.class).excute(record("insert"));
        flush();
        assertTrue(done.isEmpty());
        assertNull(new Select().from(Tag.class).query());
        assertEquals(-1, new Select().from(Tag.class).queryCount());
    }

    @Test
    public void writesRunInOrderWithTheirCallbacks() throws Exception {
        new Insert(new Note("a", 1)).into(Note.class).excute(record("insert"));
        new Insert(Arrays.asList(new Note("b", 2), new Note("c", 3))).into(Note.class).excute(record("insert list"));
        new Replace(Arrays.asList(new Note("a", 5))).into(Note.class).excute(record("replace"));
        ContentValues nine = new ContentValues();
        nine.put("stars", 9);
        // IN takes several values, so b and c both get 9 stars and the update reports 2.
        new Update(Note.class).set(nine).where(new Condition("title", Condition.Operation.IN, "b", "c"))
                .excute(record("update"));
        // Keyed by title, b exists and is updated to 7 stars, while d is new and is inserted.
        new UpdateInSert(Note.class).set(Arrays.<BdDbDataModel>asList(new Note("b", 7), new Note("d", 2)))
                .by(new String[] {"title"}).excute(record("upsert"));
        // The conditions in the list are joined by OR: c and d both go, so the delete reports 2.
        new Delete().from(Note.class).where(Arrays.asList(new Condition("title", Condition.Operation.EQUAL, "c"),
                new Condition("title", Condition.Operation.LIKE, "d%"))).excute(record("delete"));
        flush();
        // Final rows: a was replaced with 5 stars, b was updated to 9 and then 7, and c and d were
        // deleted.
        assertEquals(Arrays.asList("insert 1", "insert list 3", "replace 4", "update 2", "upsert 1", "delete 2"), done);
        assertEquals("[a:5, b:7]", new Select().from(Note.class).orderBy("title").query().toString());
    }

    @Test
    public void aFailedRowIsReportedAndTheOthersGoOn() throws Exception {
        new Insert(Arrays.asList(new Note("a", 1), new Note("b", 2))).into(Note.class).excute(null);
        // a is already taken, so this insert fails for a while e is still written; the failure is
        // reported once.
        new Insert(Arrays.asList(new Note("a", 4), new Note("e", 5))).into(Note.class).excute(record("insert"));
        // The null title breaks the not-null rule, but f is still written.
        new Replace(Arrays.asList(new Note(null, 3), new Note("f", 3))).into(Note.class).excute(record("replace"));
        // Keyed by stars, "b" with 1 would rename note a to the title b already has, and "a" with 9
        // matches no row and is then inserted under a title that is taken.
        new UpdateInSert(Note.class).set(Arrays.<BdDbDataModel>asList(new Note("b", 1), new Note("a", 9),
                new Note("c", 6))).by(new String[] {"stars"}).excute(record("upsert"));
        flush();
        // Each write with a failed row reports failure once per failed row and reports no success
        // count, while its other rows are still stored.
        assertEquals(Arrays.asList("insert failed", "replace failed", "upsert failed", "upsert failed"), done);
        // a and b keep their first values, c came from the upsert, and e and f came from the lists
        // that had failed rows.
        assertEquals("[a:1, b:2, c:6, e:5, f:3]", new Select().from(Note.class).orderBy("title").query().toString());

        List<String> count = Collections.synchronizedList(new ArrayList<>());
        Thread[] worker = new Thread[1];
        CountDownLatch failed = new CountDownLatch(1);
        // A condition on a column that does not exist makes the asynchronous count fail.
        new Select().from(Note.class).where(new Condition("nope", Condition.Operation.EQUAL, "1"))
                .queryAsyncCount(new BdDbQueryCountCallBack() {
                    @Override
                    public void doOnPreTask() {
                        // Keeps the worker thread, so the test can wait for it to end after the
                        // failure callback.
                        worker[0] = Thread.currentThread();
                    }

                    @Override
                    public void doOnTaskSucceed(long result) {
                        count.add("count " + result);
                    }

                    @Override
                    public void doOnTaskFailed(Exception e) {
                        count.add("count failed");
                        failed.countDown();
                    }
                });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // Joining the worker lets any later callback arrive before count is checked, so a success
        // after the failure would be caught.
        worker[0].join(5000);
        assertEquals(Arrays.asList("count failed"), count);
    }

    @Test
    public void selectQueriesAndCountsWithConditions() throws Exception {
        List<Note> notes = new ArrayList<>();
        for (String title : new String[] {"ant", "bee", "cat", "a_b", "dog"}) {
            // Stars are the title's length plus its index: ant 3, bee 4, cat 5, a_b 6, dog 7.
            notes.add(new Note(title, title.length() + notes.size()));
        }
        new Insert(notes).into(Note.class).excute(null);
        flush();

        // At least 4 stars and a title other than dog or x leaves bee 4, cat 5 and a_b 6; ordering
        // by stars descending with a limit of 2 gives a_b then cat.
        Condition starred = new Condition("stars", Condition.Operation.GREATEQUAL, BdDbUtils.toArgs(4))
                .and(new Condition("title", Condition.Operation.NOT_IN, "dog", "x"));
        assertEquals("[a_b:6, cat:5]", new Select().from(Note.class).where(starred).orderBy("stars DESC").limit(2)
                .query().toString());
        // With ! as the escape character, _ is matched literally, so only a_b matches; without the
        // escape, a_% would also match ant.
        assertEquals(1, new Select().from(Note.class)
                .where(new Condition("title", Condition.Operation.LIKE, "a!_%").escape("!")).queryCount());
        Condition antOrBee = new Condition("title", Condition.Operation.EQUAL, "ant")
                .or(new Condition("title", Condition.Operation.EQUAL, "bee"));
        // Only bee, with 4 stars, satisfies (ant or bee) and stars above 3; if the OR were not
        // kept inside the AND, ant would match as well and the count would be 2.
        assertEquals(1, new Select().from(Note.class)
                .where(antOrBee.and(new Condition("stars", Condition.Operation.GREAT, "3"))).queryCount());

        List<Object> async = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch both = new CountDownLatch(2);
        // Stars below 5 are ant 3 and bee 4, ordered by title.
        Condition low = new Condition("stars", Condition.Operation.LESS, "5");
        new Select().from(Note.class).where(low).orderBy("title").asyncQuery(new BdDbQueryCallBack() {
            @Override
            public void doOnPreTask() {
            }

            @Override
            public void doOnTaskSucceed(List<? extends BdDbDataModel> result) {
                async.add(result.toString());
                both.countDown();
            }

            @Override
            public void doOnTaskFailed(Exception e) {
            }
        });
        new Select().from(Note.class).where(new Condition("stars", Condition.Operation.LESS, "5"))
                .queryAsyncCount(new BdDbQueryCountCallBack() {
                    @Override
                    public void doOnPreTask() {
                    }

                    @Override
                    public void doOnTaskSucceed(long count) {
                        async.add(count);
                        both.countDown();
                    }

                    @Override
                    public void doOnTaskFailed(Exception e) {
                    }
                });
        assertTrue(both.await(5, TimeUnit.SECONDS));
        // The two asynchronous results can arrive in either order, so the check is for containment
        // and not for list order.
        assertTrue(async.toString(), async.containsAll(Arrays.asList("[ant:3, bee:4]", 2L)));
    }
}
