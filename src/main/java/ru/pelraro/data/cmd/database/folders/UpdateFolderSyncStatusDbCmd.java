/*
 * Sets the is_synced flag on the given folders of one account in a single update and returns the
 * number of rows changed. Unlike the commands that call recordUndo, it records no undo data, so
 * the change cannot be reverted through an undo holder.
 */
package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;

public class UpdateFolderSyncStatusDbCmd extends DatabaseCommandBase<UpdateFolderSyncStatusDbCmd.Params, MailBoxFolder, Integer> {
    public UpdateFolderSyncStatusDbCmd(Context context, Params params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> mailBoxFolderQueryBuilder = dao.queryBuilder();
        // Both conditions must hold, so a listed id that belongs to another account is left
        // untouched.
        Where<MailBoxFolder, Integer> where = mailBoxFolderQueryBuilder.where()
                .eq("account", getParams().getAccount())
                .and()
                .in("_id", getParams().getFolderIds());
        UpdateBuilder<MailBoxFolder, Integer> updateBuilder = dao.updateBuilder();
        updateBuilder.setWhere(where);
        updateBuilder.updateColumnValue("is_synced", getParams().isSynced());
        return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
    }

    public static class Params {
        private final String account;
        private final List<Long> folderIds;
        private final boolean synced;

        /**
         * Copies the ids into a new ArrayList so later changes to the caller's collection do not
         * alter this command; a null collection throws NullPointerException.
         */
        public Params(String account, Collection<Long> folderIds, boolean synced) {
            this.account = account;
            this.folderIds = new ArrayList<>(folderIds);
            this.synced = synced;
        }

        public String getAccount() {
            return account;
        }

        public List<Long> getFolderIds() {
            return folderIds;
        }

        public boolean isSynced() {
            return synced;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass means an instance of a subclass never equals a Params, which
            // keeps equals symmetric; hashCode uses the same three fields.
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return synced == params.synced &&
                    Objects.equals(account, params.account) &&
                    Objects.equals(folderIds, params.folderIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, folderIds, synced);
        }
    }
}
