/*
 * Lists up to a given number of messages belonging to one thread of one account. request builds a
 * query ordered by "is_new" and then by "_id", both descending, and caps it at the params' limit.
 * applyWhere then adds the account and "mail_thread_id" filter before the query runs, and the
 * whole list goes back in the response.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;

public class SelectMessagesInThreadDbCmd extends BaseThreadsAndMailsDbCmd<SelectMessagesInThreadDbCmd.Params, MailMessage, String> {
    public SelectMessagesInThreadDbCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    /**
     * The two conditions are joined with AND, so a message with the same thread id under another
     * account is left out. Because the method is protected, a subclass can replace the filter.
     */
    protected void applyWhere(Where<MailMessage, ?> where) throws SQLException {
        where.eq("account", Params.Account(getParams())).and().eq("mail_thread_id", Params.ThreadId(getParams()));
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Rows with higher "is_new" values come first, and within equal values higher "_id" values
        // come first. The limit then keeps only the first N rows of that order.
        QueryBuilder<MailMessage, ?> queryBuilder = dao.queryBuilder()
                .orderBy("is_new", false)
                .orderBy("_id", false)
                .limit((long) Params.Limit(getParams()));
        applyWhere(queryBuilder.where());
        List<MailMessage> items = queryBuilder.query();
        return new AsyncDbHandler.CommonResponse<>(items);
    }

    /**
     * equals and hashCode compare account, thread id and limit. account and threadId are
     * dereferenced directly there, so both must be non-null.
     */
    public static class Params {
        private final String account;
        private final String threadId;
        private final int limit;

        public Params(String account, String threadId, int limit) {
            this.account = account;
            this.threadId = threadId;
            this.limit = limit;
        }

        public String getAccount() {
            return account;
        }

        /**
         * These package-private static readers give the command access to the private fields.
         */
        static String Account(Params param) {
            return param.account;
        }

        static String ThreadId(Params param) {
            return param.threadId;
        }

        static int Limit(Params param) {
            return param.limit;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (limit != params.limit) return false;
            if (!account.equals(params.account)) return false;
            return threadId.equals(params.threadId);
        }

        @Override
        public int hashCode() {
            int result = account.hashCode();
            result = 31 * result + threadId.hashCode();
            result = 31 * result + limit;
            return result;
        }
    }
}
