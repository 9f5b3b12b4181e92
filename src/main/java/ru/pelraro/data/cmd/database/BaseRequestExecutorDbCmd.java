/*
 * Database command whose request step hands the DAO and a subclass-built where clause to a
 * DatabaseRequestExecutor, then returns the executor's result.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public abstract class BaseRequestExecutorDbCmd<P, T, ID, B extends StatementBuilder<T, ID>> extends DatabaseCommandBase<P, T, ID> {

    private final DatabaseRequestExecutor requestExecutor;

    public BaseRequestExecutorDbCmd(Context context, Class<T> entityClass, P params, DatabaseRequestExecutor requestExecutor) {
        super(context, entityClass, params);
        this.requestExecutor = requestExecutor;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        prepareExecutor(dao);
        return requestExecutor.execute();
    }

    /**
     * Subclasses may extend the setup; an SQLException from createWhere propagates out of request.
     */
    protected void prepareExecutor(Dao dao) throws SQLException {
        requestExecutor.setDao(dao);
        requestExecutor.setWhere(createWhere());
    }

    protected abstract Where createWhere() throws SQLException;
}
