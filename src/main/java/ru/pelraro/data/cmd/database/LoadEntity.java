/*
 * Base for commands that load one entity by account and id. request prepares the query the
 * subclass builds, runs it and returns the first row, or the subclass's createEmpty object when no
 * row matched.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public abstract class LoadEntity<ID extends Comparable<ID>, P> extends DatabaseCommandBase<AccountAndIdParams<ID>, P, Integer> {

    public LoadEntity(Context context, Class type, AccountAndIdParams params) {
        super(context, type, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        PreparedQuery<P> query = buildQuery(dao).prepare();
        List<P> result = dao.query(query);
        // Rows beyond the first are ignored, and an empty result yields createEmpty's placeholder,
        // never null.
        return new AsyncDbHandler.CommonResponse(result.size() == 0 ? createEmpty() : result.get(0));
    }

    protected abstract QueryBuilder buildQuery(Dao dao) throws SQLException;

    protected abstract Object createEmpty();
}
