/*
 * Holds a DAO, SQL text and string parameters, and lets only the thread that built it change them;
 * the setters turn values into strings, dates into epoch milliseconds and booleans into 1 or 0.
 */
package unnamed;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * A query with its own parameters, bound to the thread that made it.
 */
abstract class BaseQuery<T> {
    protected final AbstractDao<T, ?> dao;
    protected final String sql;
    protected final String[] parameters;
    protected final Thread ownerThread;

    protected static String[] toStringArray(Object[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // A null value stays null rather than becoming the text "null".
            strings[i] = values[i] != null ? values[i].toString() : null;
        }
        return strings;
    }

    protected BaseQuery(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        ownerThread = Thread.currentThread();
    }

    public BaseQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        // Only the array's own bounds apply: an index outside the parameters throws
        // ArrayIndexOutOfBoundsException.
        parameters[index] = parameter != null ? parameter.toString() : null;
        return this;
    }

    public BaseQuery<T> setDateParameter(int index, Date parameter) {
        // A Date at epoch millisecond 1000 is stored as the string "1000".
        return setParameter(index, parameter != null ? parameter.getTime() : null);
    }

    public BaseQuery<T> setBooleanParameter(int index, Boolean parameter) {
        // true is stored as "1", false as "0", and null stays null.
        return setParameter(index, parameter != null ? (parameter ? 1 : 0) : null);
    }

    protected void checkThread() {
        // Compares thread identity, so a query handed to another thread fails on its first setter
        // call.
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use build() to get an instance for this thread");
        }
    }
}
