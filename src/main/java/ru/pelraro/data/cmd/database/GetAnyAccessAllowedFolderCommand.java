/*
 * Looks up a folder of the account whose access_type column is 0 by reusing the LoadFolders query
 * with one extra condition. It returns only the first matching folder, or null, and the count is
 * always 0. It runs on the single "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetAnyAccessAllowedFolderCommand extends LoadFolders {
	public GetAnyAccessAllowedFolderCommand(Context context, String account) {
		super(context, account);
	}

	@Override
	protected Where customizeWhere(Where where) throws SQLException {
		return where.and().eq("access_type", 0);  // 0 is AnyAccessAllowed
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
		// Takes the first element of the parent's list; a null list and an empty list both give a
		// null folder.
		AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> parentResult = super.request(dao);
		return new AsyncDbHandler.CommonResponse<>(parentResult.getList() != null && parentResult.getList().size() > 0 ? parentResult.getList().get(0) : null, 0);
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getSingleCommandExecutor("DATABASE");
	}
}
