/*
 * Replays the stored pending operations of one login as a chain of sub-commands that move messages
 * to trash. The constructor queues a database select. Its PendingOperation rows are split into
 * newsletter-only and other operations, each group is bucketed by folder id with its senders, and
 * one MoveAllMessageCommand per folder is queued toward the trash folder. Source folders of
 * successful moves are collected, and once no commands remain their pending rows are cleared.
 * onExecutionComplete sets an OK status after the base completion, whatever the individual moves
 * returned.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearPendingOperationDbCmd;
import ru.pelraro.data.cmd.database.SelectPendingOperationDbCmd;
import ru.pelraro.data.cmd.server.MoveAllMessageCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.PendingOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.utils.CollectionUtils;

public class ExecutePendingOperationCmd extends AuthorizedCommandImpl {

	/**
	 * Holds the source folder ids whose move succeeded; only these folders get their pending rows
	 * cleared, so the operations of a failed move stay stored.
	 */
	private final List pendingFolderIds = new ArrayList();

	public ExecutePendingOperationCmd(Context context, MailboxContext mailboxAccess) {
		super(context, MailboxContextUtil.getLogin(mailboxAccess), MailboxContextUtil.getFolderState(mailboxAccess));
		addCommand(new SelectPendingOperationDbCmd(context, mailboxAccess.getProfile().getLogin()));
	}

	/**
	 * Each folder becomes one move carrying that group's senders; for example, operations (1, a),
	 * (1, b) and (2, a) give two moves: folder 1 with [a, b] and folder 2 with [a].
	 */
	private void moveMessagesToTrash(Collection pendingOperations, boolean newslettersOnly) {
		Map folderSenders = mapSendersByFolder(pendingOperations);
		AccountInfo account = new AccountInfo(getLogin(), CommonDataManager.from(getContext()));
		for (Map.Entry entry : (Set<Map.Entry>) folderSenders.entrySet()) {
			Long folderId = (Long) entry.getKey();
			List senders = (List) entry.getValue();
			MoveAllMessageCommand.Params params = new MoveAllMessageCommand.Params(folderId,
					MailBoxFolder.trashFolderId(), account, getFolderState());
			params.withFromList(senders);
			if (newslettersOnly) {
				params.newslettersOnly();
			}
			addCommand(new MoveAllMessageCommand(getContext(), params));
		}
	}

	/**
	 * Queues one clear command per collected folder id.
	 */
	private void clearPendingOperations() {
		for (long folderId : (List<Long>) pendingFolderIds) {
			ClearPendingOperationDbCmd.Params params = new ClearPendingOperationDbCmd.Params(getLogin(), folderId);
			addCommand(new ClearPendingOperationDbCmd(getContext(), params));
		}
	}

	/**
	 * hasMoreCommands being false marks the last queued move, so clearing starts only after every
	 * move's outcome is known.
	 */
	private void onMoveCompleted(MoveAllMessageCommand moveCmd, Object response) {
		if (NetworkCommand.statusOK(response)) {
			pendingFolderIds.add(moveCmd.getParams().getFolderIdFrom());
		}
		if (!hasMoreCommands()) {
			clearPendingOperations();
		}
	}

	/**
	 * The newsletter group is queued before the rest; an empty list queues no moves, so the
	 * clearing step is never reached.
	 */
	private void processPendingOperations(List pendingOperations) {
		Pair newslettersSplit = splitNewsletters(pendingOperations);
		Collection newsletters = (Collection) newslettersSplit.first;
		Collection notNewsletters = (Collection) newslettersSplit.second;
		moveMessagesToTrash(newsletters, true);
		moveMessagesToTrash(notNewsletters, false);
	}

	private Map mapSendersByFolder(Collection pendingOperations) {
		return CollectionUtils.groupBy(pendingOperations, new CollectionUtils.MapTransformer<PendingOperation, Long, String>() {

			@Override
			public Long getKey(PendingOperation pendingOperation) {
				return pendingOperation.getFolderId();
			}

			@Override
			public String transformValue(PendingOperation pendingOperation) {
				return pendingOperation.getSender();
			}
		});
	}

	private Pair splitNewsletters(List pendingOperations) {
		return CollectionUtils.partition(pendingOperations, (CollectionUtils.Selector<PendingOperation>) PendingOperation::isNewslettersOnly);
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		Object result = super.onExecuteCommand(command, executorSelector);
		// Only a CommonResponse from the select starts the moves; any other result queues nothing
		// further.
		if (command instanceof SelectPendingOperationDbCmd && result instanceof AsyncDbHandler.CommonResponse) {
			processPendingOperations(((AsyncDbHandler.CommonResponse) result).getList());
		} else if (command instanceof MoveAllMessageCommand) {
			onMoveCompleted((MoveAllMessageCommand) command, result);
		}
		return result;
	}

	@Override
	protected void onExecutionComplete() {
		super.onExecutionComplete();
		setResult(new CommandStatus.OK());
	}
}
