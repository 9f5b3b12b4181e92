/*
 * Loads all push filter state into a FilterAccessor. For every filter type it collects the stored
 * filter items of that type and the group filter row, and it adds the generated id of the newest
 * action entry. The params slot holds the command's own class.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class LoadFiltersDbCommand extends DatabaseCommandBase<Class<? extends LoadFiltersDbCommand>, PushFilterEntity, Integer> {

    public LoadFiltersDbCommand(Context context) {
        super(context, PushFilterEntity.class, LoadFiltersDbCommand.class);
    }

    private Long loadLastGeneratedId() throws SQLException {
        Dao<PushFilterActionEntity, Integer> filtersActionDao = getDao(PushFilterActionEntity.class);
        // Orders by _id descending so queryForFirst returns the action with the highest _id; with
        // no actions the method returns -1.
        QueryBuilder<PushFilterActionEntity, Integer> builder = filtersActionDao.queryBuilder().orderBy("_id", false);
        PushFilterActionEntity entity = builder
                .queryForFirst();

        return entity == null ? Long.valueOf(-1L) : entity.getGeneratedId();
    }

    private void putFilters(Dao<PushFilterEntity, Integer> dao, PushFilter.Type type, Map<PushFilter.Type, List<PushFilterItem>> filters) throws SQLException {
        filters.put(type, queryFilters(dao, type));
    }

    private void putGroupFilter(Dao<PushGroupFilterEntity, Integer> dao, PushFilter.Type type, Map<PushFilter.Type, PushFilter> groupFilters) throws SQLException {
        QueryBuilder<PushGroupFilterEntity, Integer> builder = dao.queryBuilder();
        builder.where().eq("item_type", type);
        PushGroupFilterEntity groupFilter = builder
                .queryForFirst();
        // A type with no stored group row gets a new PushGroupFilterEntity with false, which this
        // method does not save.
        groupFilters.put(type, groupFilter == null ? new PushGroupFilterEntity(type, false) : groupFilter);
    }

    private List queryFilters(Dao<PushFilterEntity, Integer> dao, PushFilter.Type type) throws SQLException {
        // Copies the query result into a new ArrayList before it goes into the filter map.
        return new ArrayList(dao.queryBuilder().where().eq("item_type", type).query());
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<PushFilterEntity, Integer> dao) throws SQLException {
        Map<PushFilter.Type, List<PushFilterItem>> allFilters = new HashMap<PushFilter.Type, List<PushFilterItem>>();
        Map<PushFilter.Type, PushFilter> groupFilters = new HashMap<PushFilter.Type, PushFilter>();
        Dao<PushGroupFilterEntity, Integer> groupFilterDao = getDao(PushGroupFilterEntity.class);
        // Every type gets an entry in both maps, so lookups by any type return a list or a filter
        // rather than null.
        for (PushFilter.Type type : PushFilter.Type.values()) {
            putFilters(dao, type, allFilters);
            putGroupFilter(groupFilterDao, type, groupFilters);
        }
        return new AsyncDbHandler.CommonResponse<>(new FilterAccessor(allFilters, groupFilters, loadLastGeneratedId()));
    }
}
