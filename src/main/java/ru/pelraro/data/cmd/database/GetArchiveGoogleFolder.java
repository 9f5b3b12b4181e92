/*
 * Fetches the folder with _id 500009 that belongs to the account passed as the command's
 * parameter. It returns that folder with a count of 1, or null with a count of 0 when no row
 * matches. The constructor is protected, so only this package or subclasses can create it.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetArchiveGoogleFolder extends DatabaseCommandBase<String, MailBoxFolder, Integer> {

    protected GetArchiveGoogleFolder(Context context, String account) {
        super(context, MailBoxFolder.class, account);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        // Both conditions are joined with AND, and queryForFirst stops at the first matching row.
        MailBoxFolder archive = dao.queryBuilder()
                .where().eq("account", getParams())
                .and().eq("_id", 500009L)
                .queryForFirst();
        return new AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>(archive, archive == null ? 0 : 1);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
