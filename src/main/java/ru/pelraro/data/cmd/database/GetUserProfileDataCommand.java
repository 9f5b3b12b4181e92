/*
 * Reads every stored UserProfileData row through ORMLite and wraps the list in a CommonResponse.
 * No params are needed, so null goes to the base.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class GetUserProfileDataCommand extends DatabaseCommandBase<Void, UserProfileData, String> {

    public GetUserProfileDataCommand(Context context) {
        super(context, UserProfileData.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // A query builder with no where clause selects all rows, and an empty table yields an
        // empty list.
        List<UserProfileData> service = dao.queryBuilder().query();

        return new AsyncDbHandler.CommonResponse<>(service);
    }
}
