package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * Executes a request built from a statement builder on an externally supplied {@link Dao} instance
 *
 * @param <T> POJO class which is managed by dao
 * @param <ID> type of POJO id
 */
public abstract class DatabaseRequestExecutor<T, ID, B extends StatementBuilder<T, ID>>
{
    private Dao mDao;
    private Where mWhere;

    protected DatabaseRequestExecutor()
    {
    }

    /**
     * Builds a fresh statement on each call and applies the stored where clause before running it,
     * so setDao and setWhere come first.
     */
    protected final AsyncDbHandler.CommonResponse execute() throws SQLException
    {
        B builder = createBuilder();
        builder.setWhere(getWhere());
        return executeBuilder(builder);
    }

    protected abstract B createBuilder();
    protected abstract AsyncDbHandler.CommonResponse executeBuilder(B builder) throws SQLException;


    protected Dao getDao()
    {
        return mDao;
    }


    protected Where getWhere()
    {
        return mWhere;
    }


    /**
     * Returns this, so dao and where can be set in one chain.
     */
    public DatabaseRequestExecutor setDao(Dao dao)
    {
        mDao = dao;
        return this;
    }


    public DatabaseRequestExecutor setWhere(Where where)
    {
        mWhere = where;
        return this;
    }

}
