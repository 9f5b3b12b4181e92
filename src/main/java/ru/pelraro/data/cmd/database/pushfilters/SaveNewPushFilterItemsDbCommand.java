/*
 * Replaces stored push filter items with a new list while keeping the state of items already
 * known. request first runs the inherited rollback so that pending clicks are undone before states
 * are carried over. It then makes sure group rows exist and caches their states in groupStates.
 * For each filter type present in the list, it deletes all rows of that type and recreates them
 * from the list. Types with no items in the list keep their rows. The response count sums
 * rollback, group creation, deletes and inserts.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class SaveNewPushFilterItemsDbCommand extends RollbackPushFiltersDbCommand<List<PushFilterEntity>> {

    /**
     * Maps filter type to group state. saveGroupFilters fills it and computeDefaultState reads it,
     * so it must be filled before any items are replaced.
     */
    private final Map groupStates = new HashMap();

    public SaveNewPushFilterItemsDbCommand(Context context, List<PushFilterEntity> pushFilters) {
        super(context, pushFilters);
    }

    /**
     * An empty group table gets one row per Type, all off, and the counts of created rows are
     * returned. Otherwise existing group states are only loaded and 0 is returned.
     */
    private int saveGroupFilters() throws SQLException {
        int num = 0;
        Dao dao = getDao(PushGroupFilterEntity.class);
        List groups = dao.queryForAll();
        if (CollectionUtils.isEmpty(groups)) {
            for (PushFilter.Type type : PushFilter.Type.values()) {
                num += dao.create(new PushGroupFilterEntity(type, false));
                groupStates.put(type, false);
            }
        } else {
            for (PushFilter pushFilter : (List<PushFilter>) groups) {
                groupStates.put(pushFilter.getFilterType(), pushFilter.getState());
            }
        }
        return num;
    }

    /**
     * New items default to on. The exception is FOLDER items while the FOLDER group is on, where
     * only item id 0 is on. Example: group on gives id 5 false and id 0 true.
     */
    private boolean computeDefaultState(PushFilterEntity entity) {
        PushFilter.Type filterType = entity.getFilterType();
        if (filterType.equals(PushFilter.Type.FOLDER) && (Boolean) groupStates.get(filterType)) {
            return entity.getItemId().equals(0L);
        }
        return true;
    }

    private int replaceItemsOfType(PushFilter.Type type, List list) throws SQLException {
        int updated = 0;
        Dao dao = getDao(PushFilterEntity.class);
        Where where = dao.queryBuilder().where();
        // Existing rows are read before the delete so their states can be carried over to the
        // recreated rows.
        List<PushFilterEntity> databaseFilters = where.eq("item_type", type).query();
        DeleteBuilder deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("item_type", type);
        updated += deleteBuilder.delete();

        for (Object o : list) {
            PushFilterEntity filter = new PushFilterEntity((PushFilterEntity) o);
            // Matches by item id and account. A stored row found this way passes its state on, and
            // a new item gets the computed default.
            PushFilterEntity databaseEntity = IterableUtils.find(databaseFilters, new FindPredicate(filter));
            if (databaseEntity == null) {
                filter.setState(computeDefaultState(filter));
            } else {
                filter.setState(databaseEntity.getState());
            }
            updated += dao.create(filter);
        }
        return updated;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        int updated = 0;
        updated += super.request(dao).getCount();
        updated += saveGroupFilters();
        List<PushFilterEntity> newFilters = getParams();
        // Splits the new list into lists keyed by filter type, so each type is replaced
        // separately.
        GrouperByFilterType grouperByFilterType = new GrouperByFilterType(newFilters);
        Map grouped = grouperByFilterType.group();
        Set<Map.Entry<PushFilter.Type, List<PushFilterEntity>>> entries = grouped.entrySet();
        for (Map.Entry<PushFilter.Type, List<PushFilterEntity>> entry : entries) {
            updated += replaceItemsOfType(entry.getKey(), entry.getValue());
        }
        return new AsyncDbHandler.CommonResponse<>(updated);
    }


    /**
     * Treats two entities as the same item when their item ids are equal and their accounts are
     * equal. Two null accounts count as equal, and a null account never matches a non-null one.
     */
    private static class FindPredicate implements Predicate<PushFilterEntity> {

        private final PushFilterEntity target;

        public FindPredicate(PushFilterEntity target) {
            this.target = target;
        }

        @Override
        public boolean evaluate(PushFilterEntity pushFilterEntity) {
            final String targetAccount = target.getAccount();
            if (!pushFilterEntity.getItemId().equals(target.getItemId())) {
                return false;
            }
            if (targetAccount != null) {
                return targetAccount.equals(pushFilterEntity.getAccount());
            } else {
                return pushFilterEntity.getAccount() == null;
            }
        }
    }
}
