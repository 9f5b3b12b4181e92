/*
 * Stores one PendingOperation for each id in the params, all sharing the same account, entity id
 * and forced flag, and reports the total rows changed. Params is an immutable value holder
 * compared by content.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Objects;

import ru.pelraro.data.entities.PendingOperation;

public class InsertPendingOperationsCmd extends DatabaseCommandBase<InsertPendingOperationsCmd.Params, PendingOperation, Integer> {

    public InsertPendingOperationsCmd(Context context, Params parameters) {
        super(context, PendingOperation.class, parameters);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        int linesChanged = 0;
        // Each id gets its own createOrUpdate, and the changed-row counts are summed. An empty id
        // array writes nothing and yields 0.
        for (String uid : getParams().getIds()) {
            linesChanged = linesChanged + dao.createOrUpdate(new PendingOperation(getParams().getAccount(),
                    getParams().getEntityId(), uid, getParams().isForced()))
                    .getNumLinesChanged();
        }
        return new AsyncDbHandler.CommonResponse<>(linesChanged);
    }

    public static class Params {
        private final String[] ids;
        private final String account;
        private final long entityId;
        private final boolean forced;

        public Params(String[] ids, String account, long entityId, boolean forced) {
            // Cloned here and again in getIds, so callers cannot change the stored ids; a null
            // array throws at this clone.
            this.ids = ids.clone();
            this.account = account;
            this.entityId = entityId;
            this.forced = forced;
        }

        public String getAccount() {
            return account;
        }

        public long getEntityId() {
            return entityId;
        }

        public String[] getIds() {
            return ids.clone();
        }

        public boolean isForced() {
            return forced;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            // Ids are compared element by element, so two Params built from separate but equal
            // arrays are equal.
            return entityId == params.entityId &&
                    forced == params.forced &&
                    Arrays.equals(ids, params.ids) &&
                    Objects.equals(account, params.account);
        }

        @Override
        public int hashCode() {
            int result = Objects.hash(account, entityId, forced);
            // Arrays.hashCode keeps the hash consistent with the content-based equals; passing the
            // array to Objects.hash would hash it by identity.
            result = 31 * result + Arrays.hashCode(ids);
            return result;
        }
    }
}
