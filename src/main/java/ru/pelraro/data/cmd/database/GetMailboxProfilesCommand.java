/*
 * Reads every mailbox profile, with no filter or ordering, and returns them as a list in the
 * response. The DAO is keyed by String. The command takes no parameter and runs on the single
 * "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetMailboxProfilesCommand extends DatabaseCommandBase<Void, MailboxProfile, String> {

	public GetMailboxProfilesCommand(Context context) {
		super(context, MailboxProfile.class, null);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
		List<MailboxProfile> profileList = dao.queryBuilder().query();
		return new AsyncDbHandler.CommonResponse<>(profileList);
	}


	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getSingleCommandExecutor("DATABASE");
	}
}
