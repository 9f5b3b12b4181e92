/*
 * Wipes stored mail content by calling clearTables on the database helper registered for the
 * content authority, ignoring both the DAO and the params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;

public class ClearMailContentCmd extends DatabaseCommandBase<Void, MailboxProfile, Integer> {

    public ClearMailContentCmd(Context context, Void params) {
        super(context, MailboxProfile.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) {
        ((SqliteHelper) OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")).clearTables();
        // The response is always 1, whatever clearTables removed.
        return new AsyncDbHandler.CommonResponse<>(1);
    }
}
