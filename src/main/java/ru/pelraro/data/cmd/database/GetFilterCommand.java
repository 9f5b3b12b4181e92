/*
 * Loads one filter by the account and id in the params. It returns the filter with a count of 1,
 * or null with a count of 0 when nothing matches. It runs on the single "DATABASE" executor like
 * the other database commands here.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class GetFilterCommand extends DatabaseCommandBase<AccountAndIDParams<String>, Filter, Integer> {

    public GetFilterCommand(Context context, AccountAndIDParams<String> params) {
        super(context, Filter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Filter, Integer> request(Dao<Filter, Integer> dao) throws SQLException {
        QueryBuilder<Filter, Integer> queryBuilder = dao.queryBuilder();
        // The two conditions are joined with AND, so a filter id that belongs to another account
        // does not match.
        queryBuilder.where().eq("account", getParams().getAccount()).and().eq("_id", getParams().getId());
        // queryForFirst returns the first matching row only, so at most one filter comes back.
        Filter filter = queryBuilder.queryForFirst();
        if (filter != null) {
            return new AsyncDbHandler.CommonResponse<>(filter, 1);
        } else {
            return new AsyncDbHandler.CommonResponse<>(null, 0);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
