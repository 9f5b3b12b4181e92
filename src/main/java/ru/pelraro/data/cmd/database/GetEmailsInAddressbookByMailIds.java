/*
 * Resolves message ids to messages of the params' account through their _id column and collects
 * each message's sender address. The base command then matches these addresses against the
 * contacts. Because the result is a set, several messages from one sender give a single address.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetEmailsInAddressbookByMailIds extends GetEmailsInAddressbookBase<GetEmailsInAddressbookBase.Params> {
	public GetEmailsInAddressbookByMailIds(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected Set<String> getSendersByIds(Dao<MailMessage, Integer> dao, String... ids) throws SQLException {
		Set<String> senders = new HashSet<>();
		// Matching on account as well as _id keeps out rows of other accounts that happen to share
		// an id.
		List<MailMessage> mailThreadList = dao.queryBuilder().where()
				.eq("account", getParams().getAccountName()).and()
				.in("_id", ids).query();
		for (MailMessage message : mailThreadList) {
			senders.add(getSenderAddress(message));
		}
		return senders;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getSingleCommandExecutor("DATABASE");
	}
}
