/*
 * Undoes every logged push filter click. It reads all action rows newest first and writes each
 * row's previous state back into the item table for ITEM_CLICK actions or the group table for all
 * other types. Then it empties the action table. The returned count adds the restored rows to the
 * result of clearing the table. The constructor parameter is only handed to the base class.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilterAction;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class RollbackPushFiltersDbCommand<T> extends DatabaseCommandBase<T, PushFilterActionEntity, Integer> {

    public RollbackPushFiltersDbCommand(Context context) {
        this(context, null);
    }

    public RollbackPushFiltersDbCommand(Context context, T param) {
        super(context, PushFilterActionEntity.class, param);
    }

    /**
     * Sets the given column on the row whose "_id" equals the action's item id to the state
     * recorded before the click, and returns the number of rows updated.
     */
    private static int rollbackState(PushFilterAction entity, Dao dao, String stateColumnName) throws SQLException {
        UpdateBuilder builder = dao.updateBuilder();
        builder.where().eq("_id", entity.getItemId());
        builder.updateColumnValue(stateColumnName, entity.getPreviousState());
        return builder.update();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        int rows = 0;
        QueryBuilder<PushFilterActionEntity, Object> queryBuilder = dao.queryBuilder();
        // Descending "_id" applies the oldest action last, so a row clicked several times ends at
        // its state before the first click. Example: true to false (logged true), then false to
        // true (logged false); restoring false then true leaves true.
        List<PushFilterActionEntity> query = queryBuilder.orderBy("_id", false).query();
        for (PushFilterAction entity : query) {
            if (entity.getType().equals(PushFilterAction.Type.ITEM_CLICK)) {
                rows += rollbackState(entity, getDao(PushFilterEntity.class), "state");
            } else {
                rows += rollbackState(entity, getDao(PushGroupFilterEntity.class), "state");
            }
        }

        // Clearing only after all states are restored stops the same actions from being applied
        // again on a later run.
        rows += TableUtils.clearTable(dao.getConnectionSource(), PushFilterActionEntity.class);
        return new AsyncDbHandler.CommonResponse<>(rows);
    }
}
