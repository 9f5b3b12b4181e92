/*
 * Counts messages from the senders found for given To and Cc lists in the mailbox context's
 * folder. The constructor queues a database lookup of unique senders. When that finishes,
 * onExecuteCommand turns the returned Set of sender strings into distinct email addresses and runs
 * the server count request synchronously. The group ends with OK holding a Result of the emails
 * and the count, or with ERROR when no senders were found, the server answers otherwise, or the
 * request fails or times out.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.server.CountAllRequestCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Log;

public class CountAllMessagesCommandGroup extends AuthorizedCommandImpl {
	private static final Log log = Log.getLog("CountAllMessagesCommandGroup");
	private final long folderId;
	private final boolean onlyUnread;

	public CountAllMessagesCommandGroup(Context context, MailboxContext mailboxContext, List allTo, List allCc, boolean onlyUnread) {
		super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		String login = mailboxContext.getProfile().getLogin();
		folderId = mailboxContext.getFolderId();
		this.onlyUnread = onlyUnread;

		GetUniqueSendersByIdsCmd.Params getUniqueSendersParams = new GetUniqueSendersByIdsCmd.Params(login, folderId, allTo, allCc);
		addCommand(new GetUniqueSendersByIdsCmd(context, getUniqueSendersParams));
	}

	private CountAllRequestCmd createCountRequest(List senders) {
		AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(getContext()));
		CountAllRequestCmd.Params countAllParams = new CountAllRequestCmd.Params(folderId, senders, onlyUnread, accountInfo, getFolderState());
		return new CountAllRequestCmd(getContext(), countAllParams);
	}

	private Collection asSenderCollection(Object object) {
		// Any result other than a Set, including null, becomes null and is then treated as no
		// senders.
		return object instanceof Set ? (Set) object : null;
	}

	private List extractSenderEmails(Collection senders) {
		// A HashSet merges senders whose parsed emails are equal and does not keep their order.
		Set emails = new HashSet();
		for (Object value : senders) {
			String sender = (String) value;
			String email = new ParsedAddress(sender).getEmail();
			emails.add(email);
		}
		return new ArrayList(emails);
	}


	private void executeCountRequest(ExecutorSelector executor, List senders) {
		try {
			// Blocks the executing thread for at most 5 seconds while waiting for the server
			// count.
			CommandStatus status = (CommandStatus) createCountRequest(senders).execute(executor).getOrThrow(5, TimeUnit.SECONDS);

			if (status instanceof CommandStatus.OK) {
				int messagesCount = (int) ((CommandStatus.OK) status).getData();
				// The emails in Result are in the same order as the list sent to the server.
				String[] senderArray = (String[]) senders.toArray(new String[senders.size()]);
				setResult(new CommandStatus.OK(new Result(senderArray, messagesCount)));
			} else {
				setResult(new CommandStatus.ERROR());
			}
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			setResult(new CommandStatus.ERROR(e));
		}
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		Object result = super.onExecuteCommand(command, executorSelector);

		if (command instanceof GetUniqueSendersByIdsCmd) {
			Collection senders = asSenderCollection(result);
			if (senders != null && senders.size() > 0) {
				executeCountRequest(executorSelector, extractSenderEmails(senders));
			} else {
				log.e("Unable to get emails of senders");
				setResult(new CommandStatus.ERROR());
			}
		}

		return result;
	}

	public static class Result {
		private final String[] emails;
		private final int count;

		public Result(String[] emails, int count) {
			// Clones on construction and on each read, so callers cannot change the stored emails.
			this.emails = emails.clone();
			this.count = count;
		}

		public int getCount() {
			return count;
		}

		public String[] getEmails() {
			return emails.clone();
		}
	}
}
