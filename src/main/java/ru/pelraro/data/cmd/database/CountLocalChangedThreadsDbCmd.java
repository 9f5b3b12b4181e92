/*
 * Counts rows whose changes column is non-zero and whose mail_thread value is in the thread
 * subquery that buildThreadQuery makes from the id in Params. The long count is narrowed to int
 * for the response.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CountLocalChangedThreadsDbCmd extends BaseThreadsDbCmd<CountLocalChangedThreadsDbCmd.Params> {

    public CountLocalChangedThreadsDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        long changedMessagesCount = dao.queryBuilder().where()
                .ne("changes", 0).and()
                .in("mail_thread", buildThreadQuery(Params.getId(getParams()))).countOf();
        // The cast keeps only the low 32 bits, so a count above Integer.MAX_VALUE would wrap.
        return new AsyncDbHandler.CommonResponse<>((int) changedMessagesCount);
    }

    public static class Params {
        private final String id;

        public Params(String id) {
            this.id = id;
        }

        static String getId(Params params) {
            return params.id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // Equality and the hash depend on the id alone. A null id throws here and in hashCode.
            return id.equals(params.id);

        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }
}
