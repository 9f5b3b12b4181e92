/*
 * Applies a click on a group push filter. It finds the group row for the filter type in the
 * params. If a row exists, it calls updateStateFromParams, saves a GROUP_CLICK action and then
 * marks the items of that type. Turning on the FOLDER group leaves only the folder with id 0
 * enabled and disables the rest. In every other case, including a disabled group, each item of the
 * type gets state true. Before items change, each item's current state is logged as an ITEM_CLICK
 * action, and the response counts created actions plus updated rows.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterAction;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

@SuppressWarnings("unchecked")
public class MarkGroupPushFilterDbCommand extends MarkPushFilterDbCommand<PushGroupFilterEntity> {

    public MarkGroupPushFilterDbCommand(Context context, Param params) {
        super(context, params, PushGroupFilterEntity.class);
    }

    /**
     * Logs one ITEM_CLICK action per item with its state before the update, then sets state true
     * for all items of the type; the return value is created actions plus updated rows.
     */
    private int markItemsOfType(PushFilter.Type type) throws SQLException {
        Dao<PushFilterEntity, Integer> dao = getDao(PushFilterEntity.class);
        List<PushFilterEntity> entities = dao.queryBuilder().where()
                .eq("item_type", type).query();
        int markedCount = 0;
        Dao<PushFilterActionEntity, Integer> actionDao = getDao(PushFilterActionEntity.class);
        for (PushFilterEntity entity : entities) {
            // The action is created before the update below, so it records the item's previous
            // state.
            markedCount += actionDao.create(new PushFilterActionEntity(entity.getItemId(), PushFilterAction.Type.ITEM_CLICK, entity.getState()));
        }
        UpdateBuilder<PushFilterEntity, Integer> updateBuilder = dao.updateBuilder();
        updateBuilder.where().eq("item_type", type);
        updateBuilder.updateColumnValue("state", true);
        return markedCount + updateBuilder.update();
    }

    private int markFolders() throws SQLException {
        Dao<PushFilterEntity, Integer> dao = getDao(PushFilterEntity.class);
        List<PushFilterEntity> entities = dao.queryBuilder().where()
                .eq("item_type", PushFilter.Type.FOLDER).query();
        int markedCount = 0;
        Dao<PushFilterActionEntity, Integer> actionDao = getDao(PushFilterActionEntity.class);
        for (PushFilterEntity entity : entities) {
            markedCount += actionDao.create(new PushFilterActionEntity(entity.getItemId(), PushFilterAction.Type.ITEM_CLICK, entity.getState()));
        }
        UpdateBuilder<PushFilterEntity, Integer> updateBuilder = dao.updateBuilder();
        // For example, with folders 0, 5 and 9, folder 0 ends with state true and folders 5 and 9
        // end with state false.
        updateBuilder.where().eq("item_type", PushFilter.Type.FOLDER).and()
                .eq("id", 0L);
        updateBuilder.updateColumnValue("state", true);
        markedCount += updateBuilder.update();

        // A fresh UpdateBuilder is needed because the previous one already carries its own where
        // clause and column value.
        updateBuilder = dao.updateBuilder();
        updateBuilder.where().eq("item_type", PushFilter.Type.FOLDER).and()
                .ne("id", 0L);
        updateBuilder.updateColumnValue("state", false);
        return markedCount + updateBuilder.update();
    }

    /**
     * The group row is looked up by the filter type in the params, and if several rows match, the
     * first is used.
     */
    private PushGroupFilterEntity queryGroupEntity(Dao<PushGroupFilterEntity, Integer> dao) throws SQLException {
        return dao.queryBuilder().where()
                .eq("item_type", getParams().getFilter().getFilterType())
                .queryForFirst();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<PushGroupFilterEntity, Integer> dao) throws SQLException {
        int result = 0;
        PushGroupFilterEntity entity = queryGroupEntity(dao);

        // Without a stored group row nothing changes and the response is 0.
        if (entity != null) {
            result += updateStateFromParams(dao, entity);
            result += saveActionEntity(entity, PushFilterAction.Type.GROUP_CLICK);

            PushFilter.Type groupType = entity.getFilterType();
            if (getParams().isEnabled() && groupType.equals(PushFilter.Type.FOLDER)) {
                result += markFolders();
            } else {
                result += markItemsOfType(groupType);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
