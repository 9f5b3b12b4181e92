/*
 * Lists the thread representations in one folder, newest "date" first, up to the params' limit.
 * The folder id is the params id. An EXISTS subquery, built by the inherited buildThreadQuery for
 * the params account, is joined to the folder condition with AND, so only representations for
 * which that subquery finds rows are returned.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.network.AccountAndIDParams;

public class SelectThreadsInFolderDbCmd extends BaseThreadsAndMailsDbCmd<SelectThreadsInFolderDbCmd.Params, MailThreadRepresentation, Integer> {
    public SelectThreadsInFolderDbCmd(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // The limit applies after the descending date order, so the N most recent matching threads
        // come back.
        List<MailThreadRepresentation> items = dao.queryBuilder().limit((long) getParams().getLimit())
                .orderBy("date", false)
                .where()
                .eq("folder_id", getParams().getId())
                .and()
                .exists(buildThreadQuery(getParams().getAccount()))
                .query();
        return new AsyncDbHandler.CommonResponse<>(items);
    }

    /**
     * Adds the row limit to the id and account params. equals and hashCode add the limit to the
     * inherited comparison, so two requests for the same folder with limits 20 and 50 are
     * distinct.
     */
    public static class Params extends AccountAndIDParams<Long> {

        private final int limit;

        public Params(Long id, String account, int limit) {
            super(id, account);
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            return limit == params.limit;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + limit;
            return result;
        }
    }
}
