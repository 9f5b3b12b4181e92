/*
 * Stores a new last message id on a folder, but only when the comparison with the stored id allows
 * it or when forced. request looks the folder up by id and account and skips header-type folders.
 * It records an undo snapshot of the row before writing and returns the update count with the undo
 * holder. SQL errors are caught and returned inside the response instead of being thrown.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.util.log.Log;

public class UpdateFolderLastMessageId extends DatabaseCommandBase<UpdateFolderLastMessageId.Params, MailBoxFolder, Integer> {

    private static final Log logger = Log.getLog(UpdateFolderLastMessageId.class.getSimpleName());

    /**
     * Plain String.compareTo, so ids are ordered character by character rather than numerically:
     * "9" compares greater than "10".
     */
    private boolean isGreater(String messageId, String lastMessageId) {
        return messageId.compareTo(lastMessageId) > 0;
    }

    /**
     * force makes request write the id without comparing it with the stored one.
     */
    public static class Params {

        final long folderId;
        final String lastMessageId;
        final String account;
        final boolean force;

        public Params(long folderId, String lastMessageId, boolean force, String account) {
            this.folderId = folderId;
            this.lastMessageId = lastMessageId;
            this.account = account;
            this.force = force;
        }

        public String getAccount() {
            return account;
        }

        public boolean isForce() {
            return force;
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
            return folderId == params.folderId && force == params.force &&
                    Objects.equals(lastMessageId, params.lastMessageId) && Objects.equals(account, params.account);
        }

        @Override
        public int hashCode() {
            return Objects.hash(folderId, lastMessageId, account, force);
        }
    }

    public UpdateFolderLastMessageId(Context context, Params params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) {
        try {
            QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
            // Header folders are excluded, so a header folder's id finds nothing and the command
            // returns 0.
            queryBuilder.where()
                    .eq("_id", getParams().folderId)
                    .and().eq("account", getParams().getAccount())
                    .and().ne("type", FolderType.HEADER.getType());

            MailBoxFolder folder = queryBuilder.queryForFirst();
            if (folder != null) {
                logger.d("update folder id=" + folder.getId());
                String id = folder.getLastMessageId();

                // Writes when force is set, when no id is stored yet, or when the stored id
                // compares greater than the requested one. For example, stored "200" with
                // requested "150" writes, while stored "150" with requested "200" returns 0.
                if (getParams().isForce() || id == null || isGreater(folder.getLastMessageId(), getParams().lastMessageId)) {
                    // The snapshot is taken before setLastMessageId, so it holds the old id.
                    recordUndo("folder", MailBoxFolder.class, queryBuilder);

                    folder.setLastMessageId(getParams().lastMessageId);
                    int result = dao.update(folder);
                    logger.d("set new last MessageId=" + getParams().lastMessageId);

                    return new AsyncDbHandler.CommonResponse<>(result, getUndoHolder());
                }
            }

            // Also reached when no folder matches, so a missing folder and a refused write both
            // give a count of 0.
            return new AsyncDbHandler.CommonResponse<>(0, getUndoHolder());
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
