/*
 * Deletes the stored user profile data rows whose email column equals the email given to the
 * constructor, and returns how many rows were removed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class ClearUserProfileDataCommand extends DatabaseCommandBase<String, UserProfileData, String> {

    public ClearUserProfileDataCommand(Context context, String email) {
        super(context, UserProfileData.class, email);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        DeleteBuilder<UserProfileData, String> deleteBuilder = dao.deleteBuilder();
        // Only exact email matches are removed. When no row matches, the count is zero.
        deleteBuilder.where().eq("email", getParams());
        int deletedRows = deleteBuilder.delete();
        return new AsyncDbHandler.CommonResponse<>(deletedRows);
    }
}
