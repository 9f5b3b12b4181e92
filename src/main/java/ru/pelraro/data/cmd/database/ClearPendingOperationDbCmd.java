/*
 * Deletes the pending operations recorded for one account and folder, and returns how many rows
 * were removed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.PendingOperation;

public class ClearPendingOperationDbCmd extends DatabaseCommandBase<ClearPendingOperationDbCmd.Params, PendingOperation, Integer> {

    public ClearPendingOperationDbCmd(Context context, Params params) {
        super(context, PendingOperation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<PendingOperation, Integer> dao) throws SQLException {
        DeleteBuilder<PendingOperation, Integer> db = dao.deleteBuilder();
        // Both account and folder must match; rows with the same folder id under another account
        // are kept.
        db.where().eq("account", getParams().getAccount())
                .and()
                .eq("folder_id", getParams().getFolderId());
        return new AsyncDbHandler.CommonResponse<>(db.delete());
    }

    /**
     * Immutable key of account and folder id with value equality.
     */
    public static class Params {
        private final String account;
        private final long folderId;

        public Params(String account, long folderId) {
            this.account = account;
            this.folderId = folderId;
        }

        public String getAccount() {
            return account;
        }

        public long getFolderId() {
            return folderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            if (folderId != params.folderId) return false;
            return account != null ? account.equals(params.account) : params.account == null;
        }

        @Override
        public int hashCode() {
            // Uses the 31-multiplier hash. The long folder id is folded by XOR of its two halves,
            // so a null account with folderId 5 hashes to 31 * 0 + 5 = 5.
            int result = account != null ? account.hashCode() : 0;
            result = 31 * result + (int) (folderId ^ (folderId >>> 32));
            return result;
        }
    }
}
