/*
 * Loads one folder by account and _id directly in SQL and returns the first match. Unlike
 * LoadFolder, no placeholder is made, so a missing folder reaches the response as whatever
 * queryForFirst returns.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

public class LoadFolderDirect extends DatabaseCommandBase<AccountAndIdParams<Long>, MailBoxFolder, Integer> {

    public LoadFolderDirect(Context context, AccountAndIdParams params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        QueryBuilder<MailBoxFolder, ?> builder = dao.queryBuilder();
        Where<MailBoxFolder, ?> where = builder.where();
        where.eq("account", getParams().getAccount());
        where.and().eq("_id", getParams().getId());

        // Both conditions are in one WHERE joined by and(), so a folder of another account with
        // the same _id is not returned.
        MailBoxFolder folder = builder.queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(folder);
    }
}
