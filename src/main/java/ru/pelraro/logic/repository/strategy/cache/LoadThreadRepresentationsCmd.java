/*
 * Runs one query on the representation table. A subquery on the thread table picks the thread
 * matching both the login and the thread id. The outer query keeps the representations whose
 * thread column is in that subquery's result, sorted by the last column. The response carries the
 * list and its size.
 */
package ru.pelraro.logic.repository.strategy.cache;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Loads the representations of one thread of an account, one per folder the thread has mail in,
 * newest first.
 */
public class LoadThreadRepresentationsCmd
        extends DatabaseCommandBase<LoadThreadRepresentationsCmd.Params, MailThreadRepresentation, Integer> {

    public LoadThreadRepresentationsCmd(Context context, Params params) {
        // The base gets the representation class, so the dao passed to request reads that table.
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // The thread table is read through its own DAO, because the dao argument belongs to the
        // representation table.
        Dao<MailThread, ?> mailThreadDao = getDao(MailThread.class);
        QueryBuilder<MailThread, ?> threadQueryBuilder = mailThreadDao.queryBuilder();
        // Selecting a single column lets the builder serve as an IN subquery; also matching the
        // account keeps out a thread with the same id from another login.
        threadQueryBuilder.selectColumns("id")
                .where()
                .eq("account", getParams().getLogin())
                .and()
                .eq(BaseColumns._ID, getParams().getThreadId());

        QueryBuilder<MailThreadRepresentation, ?> builder = dao.queryBuilder();
        // False makes the order descending, so the largest last value comes first; if no thread
        // matches, the list is empty and the count is 0.
        builder.orderBy("last", false)
                .where()
                .in(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threadQueryBuilder);
        List<MailThreadRepresentation> list = dao.query(builder.prepare());
        // The count equals the list size, because the query has no limit.
        return new AsyncDbHandler.CommonResponse(list, list.size());
    }

    public static class Params {
        private final String login;
        private final String threadId;

        public Params(String login, String threadId) {
            this.login = login;
            this.threadId = threadId;
        }

        public String getLogin() {
            return login;
        }

        public String getThreadId() {
            return threadId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            // Objects.equals treats two nulls as equal, so Params with null fields still compare
            // and hash consistently.
            return java.util.Objects.equals(login, params.login) && java.util.Objects.equals(threadId, params.threadId);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(login, threadId);
        }
    }
}
