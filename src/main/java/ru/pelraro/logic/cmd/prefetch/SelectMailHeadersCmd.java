/*
 * Abstract base for mail header selection. Subclasses write their conditions in prepareQuery.
 * request then ANDs an IN subquery that keeps only ids among the account's newest rows, ordered by
 * _id descending and cut to the params limit. Any SQLException or IllegalStateException is logged,
 * and the response still carries a list that can then be empty. The returned list is unmodifiable.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public abstract class SelectMailHeadersCmd extends DatabaseCommandBase<SelectMailHeadersCmd.Params, MailMessage, Integer> {
    private static final Log LOG = Log.getLog("SelectMailHeadersCmd");

    public SelectMailHeadersCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }


    @Override
    public AsyncDbHandler.CommonResponse request(Dao<MailMessage, Integer> dao) {
        List<MailMessage> mails = new LinkedList<>();
        try {
            QueryBuilder<MailMessage, Integer> queryBuilder = dao.queryBuilder();

            QueryBuilder<MailMessage, Integer> idQueryBuilder = dao.queryBuilder();

            // With limit 50 the subquery yields the ids of the 50 highest-_id rows for the
            // account. The subclass conditions then filter those, so the result can hold fewer
            // than 50 mails.
            idQueryBuilder.selectColumns("id")
                    .limit(getParams().getLimit())
                    .orderBy("_id", false)
                    .where()
                    .eq("account", getParams().getAccount());
            Where<MailMessage, Integer> where = queryBuilder.where();
            // Subclass conditions are written first, and the IN clause is appended to them with
            // and().
            prepareQuery(where);
            where.and()
                    .in("id", idQueryBuilder);
            // Rows are added only after the query completes, so a failure leaves the list empty
            // rather than partly filled.
            mails.addAll(queryBuilder.query());
        } catch (SQLException | IllegalStateException e) {
            LOG.d(e.toString());
        }
        return new AsyncDbHandler.CommonResponse<>(Collections.unmodifiableList(mails));
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Receives the where clause of the main query and must add at least the conditions the and()
     * that follows builds on.
     */
    protected abstract void prepareQuery(Where<MailMessage, Integer> queryBuilder) throws SQLException;

    /**
     * Value object for account and row limit, compared by both fields with nulls treated as equal.
     */
    public static class Params {
        private final String account;
        private final Long limit;

        public Params(String account, Long limit) {
            this.account = account;
            this.limit = limit;
        }

        public String getAccount() {
            return account;
        }

        public Long getLimit() {
            return limit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params params = (Params) o;
            if (account != null ? !account.equals(params.account) : params.account != null) {
                return false;
            }
            // Two null limits count as equal, which matches hashCode using 0 for null.
            return limit != null ? limit.equals(params.limit) : params.limit == null;
        }

        @Override
        public int hashCode() {
            int result = account != null ? account.hashCode() : 0;
            result = 31 * result + (limit != null ? limit.hashCode() : 0);
            return result;
        }
    }

    public static class Result {

    }
}
