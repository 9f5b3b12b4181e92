/*
 * Removes every row of the accounts table with one raw SQL statement and reports 0; a failing
 * statement throws a SQLException to the caller instead.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

public class DeleteAllProfilesRaw extends DatabaseCommandBase<Void, MailboxProfile, String>
{
    public DeleteAllProfilesRaw(Context ctx)
    {
        super(ctx, MailboxProfile.class, null);
    }


    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException
    {
        dao.executeRaw("DELETE FROM `accounts`;");
        return new AsyncDbHandler.CommonResponse<>(0);
    }

}
