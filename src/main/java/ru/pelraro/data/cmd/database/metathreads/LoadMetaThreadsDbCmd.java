/*
 * Database command that loads every MetaThread of one account whose messages_count is not zero.
 * The rows are ordered newest first by the larger of the server and local last message ids, and
 * the list is returned wrapped in a CommonResponse.
 */
package ru.pelraro.data.cmd.database.metathreads;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MetaThread;

public class LoadMetaThreadsDbCmd extends DatabaseCommandBase<LoadMetaThreadsDbCmd.Params,
        MetaThread, Integer> {

    private List queryMetaThreads(Dao<MetaThread, Integer> dao) throws SQLException {
        QueryBuilder<MetaThread, Integer> builder = dao.queryBuilder();

        // Sorting is set before where() so that the ordering and the account and messages_count
        // filter end up in one prepared query.
        Where<MetaThread, Integer> where = builder.orderByRaw(sortOrder()).where()
                .eq("account", getParams().getAccount()).and()
                .ne("messages_count", 0);

        return dao.query(where.prepare());
    }

    private String sortOrder() {
        // The sort key is the greater of the two columns for each row. For example, server 120 and
        // local 130 sorts by 130, and ties fall to the local column.
        return String.format(Locale.US, "CASE WHEN `%1$s` > `%2$s` THEN `%1$s` ELSE `%2$s` END DESC",
                "server_last_message_id", "local_last_message_id");
    }

    @Override
    public AsyncDbHandler.CommonResponse
    request(Dao<MetaThread, Integer> dao) throws SQLException {
        List<MetaThread> metaThreads = queryMetaThreads(dao);
        return new AsyncDbHandler.CommonResponse<>(metaThreads);
    }

    /**
     * Passes null for the context, entity class and params to the base constructor.
     */
    protected LoadMetaThreadsDbCmd() {
        super(null, null, null);
    }

    public static class Params {

        private String account;

        public String getAccount() {
            return account;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            // Two Params are equal when both accounts are null or both are equal by String.equals,
            // which matches hashCode returning 0 for a null account.
            return !(account != null ? !account.equals(params.account) : params.account != null);

        }

        @Override
        public int hashCode() {
            return account != null ? account.hashCode() : 0;
        }
    }
}
