/*
 * Exercises GreenDaoQuery, a raw SQL update tied to a DAO, against an in-memory SQLite table NOTE
 * seeded with rows 1 "one" and 2 "two". Each query comes from create with initial parameters;
 * build then gives an instance whose setParameter calls replace those parameters before
 * executeUpdate runs. The tests cover which row is changed, joining a caller's transaction,
 * cleanup after a failing statement, how dates and booleans are bound, and that a built query
 * refuses use from another thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoQueryTest {

    /** A DAO over the table NOTE; only its database is used by raw updates. */
    public static class NoteDao extends AbstractDao<Long, Long> {
        public static final String TABLENAME = "NOTE";

        public static class Properties {
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        }

        NoteDao(DaoConfig config) {
            super(config);
        }

        /**
         * Key and entity are both the row id, so each hook reduces to reading, binding or
         * returning one long.
         */
        @Override protected Long readEntity(Cursor cursor, int offset) { return cursor.getLong(offset); }
        @Override protected Long readKey(Cursor cursor, int offset) { return cursor.getLong(offset); }
        @Override protected void readEntity(Cursor cursor, Long entity, int offset) { }
        @Override protected void bindValues(DatabaseStatement stmt, Long entity) { stmt.bindLong(1, entity); }
        @Override protected void bindValues(SQLiteStatement stmt, Long entity) { stmt.bindLong(1, entity); }
        @Override protected Long updateKeyAfterInsert(Long entity, long rowId) { return rowId; }
        @Override protected Long getKey(Long entity) { return entity; }
        @Override protected boolean hasKey(Long entity) { return entity != null; }
        @Override protected boolean isEntityUpdateable() { return true; }
    }

    private Database db;
    private NoteDao dao;

    @Before
    public void setUp() {
        // create(null) opens a database with no file, so each test starts from a freshly seeded
        // table and nothing carries over.
        db = new StandardDatabase(SQLiteDatabase.create(null));
        db.execSQL("CREATE TABLE NOTE (_id INTEGER PRIMARY KEY, TITLE TEXT, STAMP INTEGER, DONE INTEGER)");
        db.execSQL("INSERT INTO NOTE (_id, TITLE) VALUES (?, ?), (?, ?)", new Object[]{1, "one", 2, "two"});
        // The DAO shares db, so queries built from it write to the same connection the assertions
        // read from.
        dao = new NoteDao(new DaoConfig(db, NoteDao.class));
    }

    @After
    public void tearDown() {
        db.close();
    }

    private String title(long id) {
        // Reads directly from the database without the query under test, so it shows what was
        // committed or rolled back.
        try (Cursor cursor = db.rawQuery("SELECT TITLE FROM NOTE WHERE _id = ?", new String[]{String.valueOf(id)})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private GreenDaoQuery<Long> retitle(String title, long id) {
        // The "" and 0 given to create are placeholders; setParameter on the built query
        // overwrites index 0 with the title and index 1 with the id.
        return GreenDaoQuery.create(dao, "UPDATE NOTE SET TITLE = ? WHERE _id = ?", new Object[]{"", 0}).build()
                .setParameter(0, title).setParameter(1, id);
    }

    @Test
    public void updatesExactlyTheNamedRow() {
        retitle("changed", 2).executeUpdate();
        assertEquals("one", title(1));
        assertEquals("changed", title(2));
    }

    @Test
    public void followsAnOuterTransaction() {
        db.beginTransaction();
        // No setTransactionSuccessful comes before endTransaction, so the update rolls back with
        // the outer transaction and row 1 stays "one".
        retitle("rolled back", 1).executeUpdate();
        db.endTransaction();
        assertEquals("one", title(1));

        db.beginTransaction();
        retitle("kept", 1).executeUpdate();
        db.setTransactionSuccessful();
        db.endTransaction();
        assertEquals("kept", title(1));
    }

    @Test
    public void failedStatementThrowsAndEndsItsTransaction() {
        try {
            // MISSING is not a column of NOTE, so the statement fails with SQLException.
            GreenDaoQuery.create(dao, "UPDATE NOTE SET MISSING = ? WHERE _id = ?", new Object[]{"x", 1}).build().executeUpdate();
            fail();
        } catch (SQLException expected) {
        }
        // The test requires that no transaction is left open and row 1 is unchanged after the
        // failure.
        assertFalse(db.inTransaction());
        assertEquals("one", title(1));
    }

    @Test
    public void storesDatesAsMillisAndBooleansAsOne() {
        // The null placeholders for STAMP and DONE are overwritten; the date must land as its
        // getTime millis, 123456789, and true as 1.
        GreenDaoQuery.create(dao, "UPDATE NOTE SET STAMP = ?, DONE = ? WHERE _id = ?", new Object[]{null, null, 2}).build()
                .setDateParameter(0, new Date(123456789L)).setBooleanParameter(1, true).executeUpdate();
        try (Cursor cursor = db.rawQuery("SELECT STAMP, DONE FROM NOTE WHERE _id = ?", new String[]{"2"})) {
            cursor.moveToFirst();
            assertEquals(123456789L, cursor.getLong(0));
            assertEquals(1, cursor.getInt(1));
        }
    }

    @Test
    public void otherThreadsNeedTheirOwnQuery() throws Exception {
        GreenDaoQuery<Long> query = retitle("from another thread", 2);
        // The query was built on the test thread, so running it on an executor thread must fail
        // with DaoException, which Future.get wraps in ExecutionException.
        Future<?> refused = Executors.newSingleThreadExecutor().submit(query::executeUpdate);
        try {
            refused.get();
            fail();
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause() instanceof DaoException);
        }
        // Calling build on the worker thread gives a query for that thread, which can then be
        // bound and run there; get waits so the check below sees the write.
        Executors.newSingleThreadExecutor().submit(() -> query.build().setParameter(0, "own").setParameter(1, 2).executeUpdate()).get();
        assertEquals("own", title(2));
    }
}
