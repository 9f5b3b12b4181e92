/*
 * Reports whether a given list of push filter entities differs from the stored ones. Type by type,
 * it groups the given entities, loads the stored rows of that type and sorts both lists by
 * account, then by item id. It then compares them position by position on title and item id. The
 * first difference returns TRUE, and FALSE is returned only when every type matches.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;

public class CheckDiffInPushFilterDbCommand extends DatabaseCommandBase<List<PushFilterEntity>, PushFilterEntity, Integer> {

    public CheckDiffInPushFilterDbCommand(Context context, List<PushFilterEntity> pushFilterItems) {
        super(context, PushFilterEntity.class, pushFilterItems);
    }

    /**
     * A size mismatch counts as a difference. Otherwise items at the same index must have equal
     * titles and item ids, so both lists must already be sorted the same way.
     */
    private boolean hasDifferences(List dbResults, List allFilterItems) {
        if (dbResults.size() != allFilterItems.size()) {
            return true;
        }
        for (int i = 0; i < dbResults.size(); i++) {
            PushFilterItem dbItem = (PushFilterItem) dbResults.get(i);
            PushFilterItem filterItem = (PushFilterItem) allFilterItems.get(i);
            if (!dbItem.getTitle().equals(filterItem.getTitle())
                    || !dbItem.getItemId().equals(filterItem.getItemId())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<PushFilterEntity, Integer> dao) throws SQLException {
        List<PushFilterEntity> allItems = getParams();
        Map<PushFilter.Type, List<PushFilterEntity>> itemsByType = new GrouperByFilterType(allItems).group();
        for (PushFilter.Type type : PushFilter.Type.values()) {
            // Loads the stored rows for this type only, matching the grouping of the given
            // entities.
            List dbResults = dao.queryBuilder().where().eq("item_type", type).query();
            Collections.sort(dbResults, new ComparatorByAccountAndItemId());
            // GrouperByFilterType creates a list for every type, so this lookup never returns
            // null; the sort below reorders that list in place.
            List allFilterItems = itemsByType.get(type);
            Collections.sort(allFilterItems, new ComparatorByAccountAndItemId());
            if (hasDifferences(allFilterItems, dbResults)) {
                return new AsyncDbHandler.CommonResponse<>(Boolean.TRUE);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(Boolean.FALSE);
    }

    private static class ComparatorByAccountAndItemId implements Comparator<PushFilterEntity>, Serializable {
        private static final long serialVersionUID = -5358684592094670031L;

        @Override
        public int compare(PushFilterEntity lhs, PushFilterEntity rhs) {
            int accountSort;
            // Null accounts sort before non-null ones, and two null accounts compare as equal.
            if (lhs.getAccount() != null && rhs.getAccount() != null) {
                accountSort = lhs.getAccount().compareTo(rhs.getAccount());
            } else if (lhs.getAccount() == null && rhs.getAccount() != null) {
                accountSort = -1;
            } else if (lhs.getAccount() != null && rhs.getAccount() == null) {
                accountSort = 1;
            } else {
                accountSort = 0;
            }
            if (accountSort == 0) {
                // Within the same account, the item id difference is cast to int. For example, ids
                // 7 and 3 give 4, so 7 sorts after 3.
                return (int) (lhs.getItemId() - rhs.getItemId());
            } else {
                return accountSort;
            }
        }
    }
}
