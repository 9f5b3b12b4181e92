/*
 * Resets new_emails_count to 0 for the meta threads matching one account and folder id, then runs
 * MetaThreadUpdater over that folder. request first fetches one matching row, and only when one
 * exists does it perform the update and run the updater. When no row matches, the command returns
 * 0 and changes nothing. applyAccountFilter builds the same account and folder condition on both
 * the query builder and the update builder.
 */
package ru.pelraro.data.cmd.database.metathreads;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.entities.MetaThread;

public class UpdateMetaThreadsDbCmd extends DatabaseCommandBase<UpdateMetaThreadsDbCmd.Params, MetaThread, Integer> {

    public UpdateMetaThreadsDbCmd(Context context, Params params) {
        super(context, MetaThread.class, params);
    }

    /**
     * Hands MetaThreadUpdater this command's DAOs; recordTableChange has an empty body here, so
     * calls to it have no effect.
     */
    private class DaoProvider implements MetaThreadUpdater.DaoProvider {

        @Override
        public Dao getDao(Class clazz) {
            return UpdateMetaThreadsDbCmd.this.getDao(clazz);
        }

        @Override
        public void recordTableChange(String tableName, Class daoClass, QueryBuilder builder) {
        }
    }

    private MetaThread queryFirstThread(Dao<MetaThread, Integer> dao) throws SQLException {
        QueryBuilder
                <MetaThread, Integer> queryBuilder = dao.queryBuilder();
        applyAccountFilter(queryBuilder);
        return queryBuilder.queryForFirst();
    }

    /**
     * Takes a StatementBuilder so the identical where clause can be built on a QueryBuilder and on
     * an UpdateBuilder.
     */
    private void applyAccountFilter(StatementBuilder<MetaThread, Integer> queryBuilder) throws SQLException {
        queryBuilder.where()
                .eq("account", getParams().getAccount()).and()
                .eq("folder_id", getParams().getFolderId());
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<MetaThread, Integer> dao) throws SQLException {
        // The first matching thread serves as the existence check and supplies the folder id
        // passed to the updater.
        MetaThread firstThread = queryFirstThread(dao);
        int result = 0;
        if (firstThread != null) {
            UpdateBuilder<MetaThread, Integer> updateBuilder = dao.updateBuilder();
            applyAccountFilter(updateBuilder);
            updateBuilder.updateColumnValue("new_emails_count", 0);
            // result is the number of rows the UPDATE changed, and it becomes the response value.
            result = updateBuilder.update();
            // Runs after the counter reset, so the updater works on rows whose new_emails_count is
            // already 0.
            new MetaThreadUpdater(new DaoProvider(), getParams().getAccount(), firstThread.getFolderId(), getContext()).updateAll();
        }
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    public static class Params {
        private final String account;
        private final Long folderId;

        /**
         * Either value may be null; equals treats two nulls as equal, and hashCode maps null to 0.
         */
        public Params(String account, Long folderId) {
            this.account = account;
            this.folderId = folderId;
        }

        public String getAccount() {
            return account;
        }

        public Long getFolderId() {
            return folderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            if (account != null ? !account.equals(params.account) : params.account != null)
                return false;
            return !(folderId != null ? !folderId.equals(params.folderId) : params.folderId != null);

        }

        @Override
        public int hashCode() {
            int result = account != null ? account.hashCode() : 0;
            // Standard 31-multiplier combination, so Params with equal account and folderId always
            // give equal hashes.
            result = 31 * result + (folderId != null ? folderId.hashCode() : 0);
            return result;
        }
    }
}
