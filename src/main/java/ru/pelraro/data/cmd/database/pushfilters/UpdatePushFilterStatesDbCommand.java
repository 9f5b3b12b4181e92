package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

/**
 * Takes the states of loaded push settings into the stored filters: each group the accessor has, and each
 * stored item it has (matched on item id, type and account). No action is recorded, so nothing is sent back.
 * Runs after SaveNewPushFilterItemsDbCommand, which stores the items and the group rows.
 */
public class UpdatePushFilterStatesDbCommand extends DatabaseCommandBase<FilterAccessor, PushGroupFilterEntity, Integer> {

    public UpdatePushFilterStatesDbCommand(Context context, FilterAccessor accessor) {
        super(context, PushGroupFilterEntity.class, accessor);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<PushGroupFilterEntity, Integer> dao) throws SQLException {
        int updated = 0;
        Dao<PushFilterEntity, Integer> itemDao = getDao(PushFilterEntity.class);
        for (PushFilter.Type type : PushFilter.Type.values()) {
            PushFilter group = getParams().getGroupFilter(type);
            if (group != null) {
                UpdateBuilder<PushGroupFilterEntity, Integer> groupBuilder = dao.updateBuilder();
                groupBuilder.where().eq("item_type", type);
                groupBuilder.updateColumnValue("state", group.getState());
                updated += groupBuilder.update();
            }
            for (PushFilterItem item : getParams().get(type)) {
                UpdateBuilder<PushFilterEntity, Integer> itemBuilder = itemDao.updateBuilder();
                Where<PushFilterEntity, Integer> where = itemBuilder.where().eq("id", item.getItemId()).and().eq("item_type", type).and();
                if (item.getAccount() == null) {
                    where.isNull("account");
                } else {
                    where.eq("account", new SelectArg(item.getAccount()));
                }
                itemBuilder.updateColumnValue("state", item.getState());
                updated += itemBuilder.update();
            }
        }
        return new AsyncDbHandler.CommonResponse<>(updated);
    }
}
