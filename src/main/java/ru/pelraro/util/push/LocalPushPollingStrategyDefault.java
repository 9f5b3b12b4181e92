/*
 * Reads the push filter rows of a login that are folder items switched on, and returns their item
 * ids as the folders to poll. A database error is logged and gives an empty collection.
 */
package ru.pelraro.util.push;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.util.log.Log;

/**
 * Polls the folders whose push filter is switched on for the account (the folder items of the
 * push filter settings).
 */
public class LocalPushPollingStrategyDefault implements LocalPushPollingStrategy {

    private static final Log LOG = Log.getLog("LocalPushPollingStrategyDefault");

    @Override
    public Collection getCheckedFolders(Context context, String login) {
        // Returned even after a failure, so an SQLException leaves the caller with no folders
        // instead of an exception.
        List<Long> folderIds = new ArrayList<>();
        try {
            Dao<PushFilterEntity, Integer> dao = GlobalContentDaoProvider.getDao(context, PushFilterEntity.class);
            // Three equality conditions joined by and: this login, item type FOLDER, and state
            // true.
            List<PushFilterEntity> items = dao.queryBuilder().where()
                    .eq(PushFilterEntity.COL_NAME_ACCOUNT, login)
                    .and().eq(PushFilterEntity.COL_NAME_ITEM_TYPE, PushFilter.Type.FOLDER)
                    .and().eq(PushFilterEntity.COL_NAME_STATE, true)
                    .query();
            for (PushFilterEntity item : items) {
                // For folder-type rows the item id is the folder id.
                folderIds.add(item.getItemId());
            }
        } catch (SQLException e) {
            // Only SQLException is caught here.
            LOG.e("Unable to read the checked folders of " + login, e);
        }
        return folderIds;
    }
}
