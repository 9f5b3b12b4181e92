/*
 * Sets the settings_synced column to one boolean for every MailboxProfile whose _id is in the
 * given ids, in a single update statement, and reports how many rows changed. The ids and the flag
 * come from Params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateAccountSyncStatus extends DatabaseCommandBase<UpdateAccountSyncStatus.Params, MailboxProfile, String> {


    public UpdateAccountSyncStatus(Context context, @NonNull Params params) {
        super(context, MailboxProfile.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        UpdateBuilder<MailboxProfile, String> updateBuilder = dao.updateBuilder();
        // A single UPDATE with an IN condition on _id covers all the ids; ids that match no row
        // add nothing.
        updateBuilder.updateColumnValue("settings_synced", getParams().isSynced())
                .where()
                .in("_id", getParams().getIds());
        // The count is the number of rows the database reports as updated; for example, ids
        // {a,b,c} with only a and c present give 2.
        int update = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse(update);
    }

    /**
     * The ids collection is stored as passed; equals, hashCode and toString cover both fields.
     */
    public static class Params {
        private final Collection<String> mIds;
        private final boolean mIsSynced;

        public Params(@NonNull Collection<String> ids, boolean isSynced) {
            mIds = ids;
            mIsSynced = isSynced;
        }

        public Collection<String> getIds() {
            return mIds;
        }

        public boolean isSynced() {
            return mIsSynced;
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (mIsSynced != params.mIsSynced) return false;
            if (mIds != null ? !mIds.equals(params.mIds) : params.mIds != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = mIds != null ? mIds.hashCode() : 0;
            result = 31 * result + (mIsSynced ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mIds=" + mIds +
                    ", mIsSynced=" + mIsSynced +
                    '}';
        }
    }
}
