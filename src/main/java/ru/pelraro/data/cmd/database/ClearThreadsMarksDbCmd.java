/*
 * Clears selected bits of the changes column on a set of rows chosen by _id, with a single UPDATE
 * that ANDs each value with the inverted mask. createUpdateBuilder is the extension point:
 * subclasses add more column assignments to the same statement. request returns the number of rows
 * updated.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

import ru.pelraro.logic.content.ChangesBitmask;

public class ClearThreadsMarksDbCmd extends BaseThreadsDbCmd<ClearThreadsMarksDbCmd.Params> {
    public ClearThreadsMarksDbCmd(Context context, Params params) {
        super(context, params);
    }

    /**
     * Uses the overridable builder, then limits the update to the ids from Params. Rows with other
     * ids are left untouched.
     */
    private int updateThreadsMarks(Dao dao) throws SQLException {
        UpdateBuilder updateBuilder = createUpdateBuilder(dao);
        Where where = updateBuilder.where();
        where.in("_id", Params.getIds(getParams()));
        return updateBuilder.update();
    }

    protected UpdateBuilder createUpdateBuilder(Dao dao) throws SQLException {
        UpdateBuilder updateBuilder = dao.updateBuilder();
        // Inverts the mask so that only its bits are cleared. For a mask value of 5 (bits 0 and
        // 2), the value is ~5 = -6, and a stored changes value of 7 becomes 7 & -6 = 2.
        int negativeBitmask = ~Params.getBitmask(getParams()).getValue();
        // The column name is escaped through the builder so the raw expression matches the
        // dialect's quoting. Locale.US keeps the number in plain ASCII digits.
        updateBuilder.updateColumnExpression("changes", String.format(Locale.US,
                "%s & %d", updateBuilder.escapeColumnName("changes"), negativeBitmask));
        return updateBuilder;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        int rowsUpdated = updateThreadsMarks(dao);
        return new AsyncDbHandler.CommonResponse<>(rowsUpdated);
    }

    public static class Params {
        private final Collection<Integer> ids;
        private final ChangesBitmask bitmask;

        public Params(Collection<Integer> ids, ChangesBitmask bitmask) {
            // Copies the ids into a HashSet, so duplicates collapse and later changes to the
            // caller's collection do not reach the command. A null collection throws here.
            this.ids = new HashSet<>(ids);
            this.bitmask = bitmask;
        }

        static ChangesBitmask getBitmask(Params params) {
            return params.bitmask;
        }

        static Collection<Integer> getIds(Params params) {
            return params.ids;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // Ids are compared as sets, so the same ids given in another order or with repeats
            // produce equal Params.
            return ids.equals(params.ids) && bitmask.equals(params.bitmask);

        }

        @Override
        public int hashCode() {
            // Combines the two hashes with the usual 31 multiplier, consistent with equals.
            return 31 * ids.hashCode() + bitmask.hashCode();
        }
    }
}
