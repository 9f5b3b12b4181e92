/*
 * Clears every category from one message and queues that change for server sync, as a chain of
 * commands where each step is added from the result of the step before. The group first selects
 * the message. If the message sits in a meta-thread folder it is moved first, and its categories
 * are set to none only after the move reports OK. A sync reference record is then stored, a
 * drop-category sync action is inserted for it, and a sync request is made for the profile's
 * account. A null or empty result at any step adds nothing further, so the chain simply ends
 * there.
 */
package ru.pelraro.data.cmd.database.sync.categories;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeMailCategoryCommand;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.prefetch.SelectMessageCommand;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.FolderMatcher;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class DropMailCategoryCommandGroup extends CommandGroup {
	private Context context;
	private MailboxContext mailboxContext;
	/**
	 * Passed unchanged into the sync info built once the categories are cleared.
	 */
	private Boolean syncFlag;
	/**
	 * Decides, from the selected message's folder id, whether the move step is needed.
	 */
	private FolderMatcher folderMatcher;
	private String messageId;

	public DropMailCategoryCommandGroup(final Context context, final MailboxContext mailboxContext,
			final String messageId, final Boolean syncFlag) {
		this.context = context;
		this.messageId = messageId;
		this.mailboxContext = mailboxContext;
		this.syncFlag = syncFlag;

		folderMatcher = new FolderMatcherImpl(context);
		// Starts as NOT_EXECUTED; nothing in this class replaces it later.
		setResult(new CommandStatus.NOT_EXECUTED<>());
		// Only the select command is queued here; every later step is added from onExecuteCommand.
		addCommand(new SelectMessageCommand(this.context, new AccountAndIDParams<>(messageId, mailboxContext.getProfile().getLogin())));
	}

	/**
	 * Shared by two paths: the direct path for ordinary folders and the path after a successful
	 * move out of a meta thread.
	 */
	private ChangeMailCategoryCommand createCategoryCommand() {
		return new ChangeMailCategoryCommand(context, new ChangeMailCategoryCommand.Params(MailItemTransactionCategory.NO_CATEGORIES, messageId));
	}

	@Override
	protected Object onExecuteCommand(final Command command, ExecutorSelector selector) {
		// The base group runs the command first, so the branches below react to its real result;
		// that result is returned unchanged.
		Object result = super.onExecuteCommand(command, selector);
		// A count of 0 means the message was not found, and the chain stops without clearing
		// anything.
		if (command instanceof SelectMessageCommand && result != null && ((AsyncDbHandler.CommonResponse) result).getCount() > 0) {
			final MailMessage message = (MailMessage) ((AsyncDbHandler.CommonResponse) result).getItem();
			// A null item is treated like a non-meta folder, so categories are still cleared
			// without a move.
			if (message != null && folderMatcher.isMetaThread(message.getFolderId())) {
				ReferenceRepoFactory referenceRepoFactory = ReferenceTableStateKeeper.from(context).getReferenceRepoFactory();
				addCommand(new MoveMailMessageCommand(context, mailboxContext, referenceRepoFactory, 0L, 4, new String[]{messageId}));
			} else {
				addCommand(createCategoryCommand());
			}
		} else if (command instanceof MoveMailMessageCommand && result instanceof CommandStatus.OK) {
			addCommand(createCategoryCommand());
		} else if (command instanceof ChangeMailCategoryCommand && result != null) {
			// The reference record carries syncFlag, the message id and the login; the factory
			// decides which command stores it.
			ChangeMailCategorySyncInfo changeMailCategorySyncInfo = new ChangeMailCategorySyncInfo(syncFlag, null, true, messageId, mailboxContext.getProfile().getLogin());
			addCommand(PendingReferenceCmdFactory.create(context, changeMailCategorySyncInfo));
		} else if (command instanceof InsertSyncReferenceInfoCommand && result != null && ((AsyncDbHandler.CommonResponse) result).getCount() > 0) {
			// The stored record comes back as the response item, and its generated id, narrowed by
			// intValue, links the sync action to it.
			final ChangeMailCategorySyncInfo changeMailCategorySyncInfo = (ChangeMailCategorySyncInfo) ((AsyncDbHandler.CommonResponse) result).getItem();
			addCommand(new InsertSyncActionToDb(context, new InsertSyncActionToDb.Params(SyncActionType.DROP_MAIL_CATEGORY, changeMailCategorySyncInfo.getId().intValue(), mailboxContext.getProfile().getLogin())));
		} else if (command instanceof InsertSyncActionToDb && result != null) {
			// The sync request is made only after the action row exists, for an Account named by
			// the profile login.
			final Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
			addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(account, "com.my.mailbox.content", new Bundle())));
		}
		return result;
	}
}
