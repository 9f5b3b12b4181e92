/*
 * Loads all stored new-mail pushes, newest first by the time column. createBuilder prepares the
 * ordered query, and executeBuilder runs it and wraps the list in a CommonResponse.
 */
package ru.pelraro.logic.cmd;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseRequestExecutor;
import ru.pelraro.util.push.NewMailPush;

public final class SelectRequestExecutor extends DatabaseRequestExecutor<NewMailPush, String, QueryBuilder<NewMailPush, String>> {
    @Override
    protected QueryBuilder createBuilder() {
        QueryBuilder<NewMailPush, String> builder = getDao().queryBuilder();
        // false requests descending order, so the latest push comes first.
        builder.orderBy("time", false);
        return builder;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<NewMailPush, String> executeBuilder(QueryBuilder<NewMailPush, String> builder) throws SQLException {
        List<NewMailPush> result = getDao().query(builder.prepare());
        return new AsyncDbHandler.CommonResponse<NewMailPush, String>(result);
    }
}
