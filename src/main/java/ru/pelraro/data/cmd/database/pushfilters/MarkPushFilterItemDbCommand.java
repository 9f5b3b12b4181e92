/*
 * Applies a click on one push filter item. It finds the stored item row that matches the Param's
 * filter, may switch the item's group on, writes the requested state to the item and logs an
 * ITEM_CLICK action. The group check must run before the item update because it reads the item's
 * state as it was loaded. The item action is logged after the update but still records that
 * loaded, pre-click state. request returns the sum of every row count written.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterAction;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class MarkPushFilterItemDbCommand extends MarkPushFilterDbCommand<PushFilterEntity> {

    public MarkPushFilterItemDbCommand(Context context, Param param) {
        super(context, param, PushFilterEntity.class);
    }

    private int markGroupIfNeeded(PushFilter itemEntity) throws SQLException {
        int updated = 0;
        // The group is touched only when an item that is on is being switched off and the group
        // row is off. Example: item state true, requested false, group false gives the group state
        // true plus a GROUP_CLICK row logging the group's old false, so 2 is returned.
        boolean markGroup = itemEntity.getState() && !getParams().isEnabled();
        if (markGroup) {
            PushGroupFilterEntity filter = findGroupEntity(itemEntity.getFilterType());
            if (filter != null && !filter.getState()) {
                updated = markGroupClicked(filter);
            }
        }
        return updated;
    }

    private int markGroupClicked(PushGroupFilterEntity filter) throws SQLException {
        return updateFilterState(getDao(PushGroupFilterEntity.class), filter, true)
                + saveActionEntity(filter, PushFilterAction.Type.GROUP_CLICK);
    }

    private PushFilterEntity findItemEntity(Dao dao) throws SQLException {
        // The cast assumes the Param holds a PushFilterItem, and any other PushFilter type fails
        // with ClassCastException.
        PushFilterItem psi = (PushFilterItem) getParams().getFilter();
        Where<PushFilterEntity, Object> where = dao.queryBuilder().where();
        where.eq("id", psi.getItemId()).and().eq("item_type", psi.getFilterType()).queryForFirst();
        // For FOLDER items the row must also match the account, so the same item id under
        // different accounts resolves to the right row.
        if (psi.getFilterType().equals(PushFilter.Type.FOLDER)) {
            where.and().eq("account", psi.getAccount());
        }
        // Returns the first matching row, or null when none matches.
        return where.queryForFirst();
    }

    private PushGroupFilterEntity findGroupEntity(PushFilter.Type type) throws SQLException {
        // Returns the first group row of that type, or null if the type has no group row.
        return (PushGroupFilterEntity) getDao(PushGroupFilterEntity.class).queryBuilder().
                where().eq("item_type", type).queryForFirst();
    }


    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // With no matching item row nothing is written and the response count stays 0.
        int updated = 0;
        PushFilterEntity itemEntity = findItemEntity(dao);
        if (itemEntity != null) {
            updated += markGroupIfNeeded(itemEntity);
            updated += updateStateFromParams(dao, itemEntity);
            updated += saveActionEntity(itemEntity, PushFilterAction.Type.ITEM_CLICK);
        }

        return new AsyncDbHandler.CommonResponse<>(updated);
    }
}
