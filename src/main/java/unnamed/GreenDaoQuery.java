/*
 * Wraps a greenDAO SQL statement that is run through execSQL. create converts the initial values
 * to strings and obtains a query from a QueryBuilder. build asks that builder for the instance
 * tied to the calling thread. executeUpdate runs the SQL with the current parameters, opening its
 * own transaction unless the calling thread already holds the database lock.
 */
package unnamed;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class GreenDaoQuery<T> extends BaseQuery<T> {
    private final QueryBuilder<T> builder;

    static <T2> GreenDaoQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        return new QueryBuilder<>(dao, sql, BaseQuery.toStringArray(initialValues)).obtainQuery();
    }

    private GreenDaoQuery(QueryBuilder<T> queryBuilder, AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        builder = queryBuilder;
    }

    public GreenDaoQuery<T> build() {
        return builder.forCurrentThread(this);
    }

    private static final class QueryBuilder<T2> extends BaseQueryData<T2, GreenDaoQuery<T2>> {

        private QueryBuilder(AbstractDao<T2, ?> dao, String sql, String[] initialValues) {
            super(dao, sql, initialValues);
        }

        @Override
        protected GreenDaoQuery<T2> createQuery() {
            // Each new query gets a clone of the initial values, so setting parameters on one
            // query leaves the builder's array and the other queries unchanged.
            return new GreenDaoQuery<>(this, dao, sql, initialValues.clone());
        }
    }

    public void executeUpdate() {
        checkThread();
        Database db = dao.getDatabase();
        // If the thread already holds the lock, the SQL joins the surrounding transaction.
        // Otherwise a new transaction is opened and marked successful only when execSQL returns
        // without throwing, so endTransaction rolls back a failed statement.
        if (db.isDbLockedByCurrentThread()) {
            dao.getDatabase().execSQL(sql, parameters);
        } else {
            db.beginTransaction();
            try {
                dao.getDatabase().execSQL(sql, parameters);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * These overrides only narrow the return type, so chained setter calls keep returning
     * GreenDaoQuery.
     */
    @Override
    public GreenDaoQuery<T> setDateParameter(int index, Date parameter) {
        return (GreenDaoQuery<T>) super.setDateParameter(index, parameter);
    }

    @Override
    public GreenDaoQuery<T> setParameter(int index, Object parameter) {
        return (GreenDaoQuery<T>) super.setParameter(index, parameter);
    }

    @Override
    public GreenDaoQuery<T> setBooleanParameter(int index, Boolean parameter) {
        return (GreenDaoQuery<T>) super.setBooleanParameter(index, parameter);
    }
}
