/*
 * Loads mailbox profiles whose `settings_synced` column equals the Boolean parameter, then narrows
 * the list in place. It drops accounts for which `CommonDataManager` reports no `SETTINGS_SYNC`
 * support, then passes the rest through `MailboxProfileUtils.filterUnauthorized`. The response
 * carries whatever profiles remain.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SelectAccountWithSyncedStatus extends DatabaseCommandBase<Boolean, MailboxProfile, String> {

    public SelectAccountWithSyncedStatus(Context context, @NonNull Boolean settingsSynced) {
        super(context, MailboxProfile.class, settingsSynced);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        List resultList = dao.queryBuilder().where().eq("settings_synced", getParams()).query();
        // The query result is copied into a list this command owns, because both filters below
        // remove entries from it in place.
        List<MailboxProfile> list = new LinkedList(resultList);
        removeUnsupportedAccounts(list);
        MailboxProfileUtils.filterUnauthorized(getContext(), list);
        return new AsyncDbHandler.CommonResponse(list);
    }

    private void removeUnsupportedAccounts(List<MailboxProfile> accounts) {
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        // The loop walks a copy, so removing from `accounts` inside it does not disturb the
        // iteration.
        for (MailboxProfile profile : new ArrayList<>(accounts)) {
            if (!dataManager.isFeatureSupported(profile.getLogin(), MailFeature.SETTINGS_SYNC)) {
                accounts.remove(profile);
            }
        }
    }
}
