/*
 * Base command for querying `AttachMoney` rows. Each subclass supplies its condition through
 * `applyFilter`. `request` runs the filtered query and substitutes an empty list if the result is
 * null.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;

public abstract class SelectAttachMoney<P> extends DatabaseCommandBase<P, AttachMoney, String> {
    public SelectAttachMoney(Context context, P params) {
        super(context, AttachMoney.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        QueryBuilder query = dao.queryBuilder();
        applyFilter(query.where());
        List response = query.query();
        return new AsyncDbHandler.CommonResponse(response == null ? new ArrayList<>() : response);
    }

    /**
     * Called once per request on the fresh builder's where clause, before the query runs.
     */
    protected abstract void applyFilter(Where where) throws SQLException;
}
