/*
 * Clears push-filter state for one account. It resets the shared preference flag
 * push_filtration_folder_screen to false and deletes every PushFilterEntity whose account equals
 * the params string, returning the number of rows deleted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class CleanPushFolderFiltersInfo extends DatabaseCommandBase<String, PushFilterEntity, Integer> {

    public CleanPushFolderFiltersInfo(Context context, String params) {
        super(context, PushFilterEntity.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // apply() writes the preference asynchronously, so it may not be on disk yet when the
        // delete runs.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean("push_filtration_folder_screen", false)
                .apply();
        DeleteBuilder<PushFilterEntity, String> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("account", getParams());
        int c = deleteBuilder.delete();
        return new AsyncDbHandler.CommonResponse<>(c);
    }
}
