/*
 * Selects rows from the given DAO whose `mail_thread` is in the thread query that
 * `buildThreadQuery` builds for the account name, and whose `changes` column shares a bit with the
 * parameters' `ChangesBitmask`. The matching rows are returned as the response list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import ru.pelraro.logic.content.ChangesBitmask;

public class SelectLocalChangedThreadsDbCmd extends BaseThreadsDbCmd<SelectLocalChangedThreadsDbCmd.Params> {

    public SelectLocalChangedThreadsDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        int bitmaskValue = Params.getBitmask(getParams()).getValue();
        // `rawComparison` joins the column, the formatted operator text and the value. A bitmask
        // value of 4, for example, gives "changes & 4 <> 0".
        List threads = dao.queryBuilder().where()
                .in("mail_thread", buildThreadQuery(Params.getAccountName(getParams())))
                .and()
                .rawComparison("changes", String.format(Locale.US, " & %d <> ", bitmaskValue), 0)
                .query();
        return new AsyncDbHandler.CommonResponse<>(threads);
    }


    /**
     * Pairs an account name with a `ChangesBitmask`. `equals` compares both fields, and `hashCode`
     * mixes the account name hash with the raw bitmask value.
     */
    public static class Params {

        private final String accountName;
        private final ChangesBitmask bitmask;

        public Params(String accountName, ChangesBitmask bitmask) {
            this.accountName = accountName;
            this.bitmask = bitmask;
        }

        static String getAccountName(Params params) {
            return params.accountName;
        }

        static ChangesBitmask getBitmask(Params params) {
            return params.bitmask;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return bitmask.equals(params.bitmask) && accountName.equals(params.accountName);
        }

        @Override
        public int hashCode() {
            int result = accountName.hashCode();
            result = 31 * result + bitmask.getValue();
            return result;
        }
    }
}
