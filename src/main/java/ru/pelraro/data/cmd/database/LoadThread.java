/*
 * Loads a single mail thread by id and account through LoadEntity, on the single "DATABASE"
 * executor. Because the base class handles empty results, a missing thread yields a new empty
 * MailThread rather than null.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadThread extends LoadEntity<String, MailThread> {

    public LoadThread(Context context, AccountAndIdParams<String> params) {
        super(context, MailThread.class, params);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    @Override
    protected QueryBuilder buildQuery(Dao dao) throws SQLException {
        QueryBuilder builder = dao.queryBuilder();
        // BaseColumns._ID is Android's "_id" constant, the same key column the other commands name
        // as a literal.
        Where where = builder.where();
        where.eq(BaseColumns._ID, getParams().getId()).and().eq("account", getParams().getAccount());
        return builder;
    }

    @Override
    protected MailThread createEmpty() {
        return new MailThread();
    }
}
