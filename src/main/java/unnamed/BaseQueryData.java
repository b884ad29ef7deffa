package unnamed;

import org.greenrobot.greendao.AbstractDao;

/**
 * Makes the queries of one SQL text, each with its own copy of the initial values.
 */
abstract class BaseQueryData<T, Q extends BaseQuery<T>> {
    final String sql;
    final AbstractDao<T, ?> dao;
    final String[] initialValues;

    BaseQueryData(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        this.initialValues = initialValues;
    }

    protected abstract Q createQuery();

    /**
     * A query owned by the calling thread.
     */
    Q obtainQuery() {
        return createQuery();
    }

    /**
     * The owner thread gets the same query with its parameters back at the initial values; any
     * other thread a query of its own.
     */
    Q forCurrentThread(Q query) {
        if (Thread.currentThread() == query.ownerThread) {
            System.arraycopy(initialValues, 0, query.parameters, 0, initialValues.length);
            return query;
        }
        return obtainQuery();
    }
}
