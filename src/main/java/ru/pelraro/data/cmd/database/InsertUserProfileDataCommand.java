/*
 * Saves a user profile keyed by email: an existing row with the same email is updated in place,
 * otherwise a new row is written.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class InsertUserProfileDataCommand extends DatabaseCommandBase<UserProfileData, UserProfileData, Integer> {

    public InsertUserProfileDataCommand(Context context, UserProfileData parameters) {
        super(context, UserProfileData.class, parameters);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Works on a copy, so adopting the stored id does not change the caller's object.
        UserProfileData profileData = getParams().copy();
        UserProfileData fromDao = (UserProfileData) dao.queryBuilder().where().eq("email", profileData.getEmail()).queryForFirst();
        if (fromDao != null) {
            // Taking over the stored id makes createOrUpdate update that row instead of inserting
            // a second profile for the same email.
            profileData.setId(fromDao.getId());
        }
        int linesChanged = dao.createOrUpdate(profileData).getNumLinesChanged();
        return new AsyncDbHandler.CommonResponse<>(linesChanged);
    }
}
