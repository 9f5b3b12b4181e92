/*
 * Applies a mark change to a set of folders in the local database, then queues one server sync
 * action per folder. The database update runs first. If it changed any rows, a sync reference
 * record is queued for each FolderInfo, and each stored record then gets a folder-mark sync
 * action. One sync request for the account follows once the queue is empty. folderInfos and
 * markOperation are captured from params at construction and shared by every later step.
 */
package ru.pelraro.data.cmd.database.sync.folders.mark;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkDbCmd;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperationMapper;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ChangeFolderMarkCommandGroup extends CommandGroup {
	private final Context context;
	private final MailboxContext mailboxContext;
	/**
	 * Raw list whose elements are cast to FolderInfo. Its order sets the order in which the
	 * reference commands are queued.
	 */
	private final List folderInfos;
	private final MarkSyncOperation markOperation;

	public ChangeFolderMarkCommandGroup(final Context context, final MailboxContext mailboxContext, final UpdateFolderMarkParams params) {
		this.context = context;
		this.folderInfos = params.getFolderInfoList();
		this.mailboxContext = mailboxContext;
		// Mapped once into its sync form and reused in the sync info for every folder.
		this.markOperation = MarkSyncOperationMapper.map(params.getOperation());
		setResult(new CommandStatus.NOT_EXECUTED<>());
		// The database update is the only command queued at construction.
		addCommand(new UpdateFolderMarkDbCmd(context, params));
	}

	@Override
	protected Object onExecuteCommand(final Command command, final ExecutorSelector selector) {
		Object result = super.onExecuteCommand(command, selector);
		// A count of 0 means no folder row changed, so no sync records are queued at all.
		if (command instanceof UpdateFolderMarkDbCmd && result != null && ((AsyncDbHandler.CommonResponse) result).getCount() > 0) {
			// With three FolderInfos, three reference commands are queued, and each one later
			// leads to its own sync action.
			for (int i = 0; i < folderInfos.size(); i++) {
				final ChangeFolderMarkSyncInfo changeFolderMarkSyncInfo = new ChangeFolderMarkSyncInfo(mailboxContext.getProfile().getLogin(), ((FolderInfo) folderInfos.get(i)).getFolderId(), markOperation, ((FolderInfo) folderInfos.get(i)).getLastUpdateTime());
				addCommand(PendingReferenceCmdFactory.create(context, changeFolderMarkSyncInfo));
			}
		} else if (command instanceof InsertSyncReferenceInfoCommand && result != null) {
				// The stored sync info comes back as the response item, and its id, narrowed to
				// int, ties the folder-mark action to it.
				final ChangeFolderMarkSyncInfo changeFolderMarkSyncInfo = (ChangeFolderMarkSyncInfo) ((AsyncDbHandler.CommonResponse) result).getItem();
				addCommand(new InsertSyncActionToDb(context, new InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_FOLDER_MARK, changeFolderMarkSyncInfo.getId().intValue(), mailboxContext.getProfile().getLogin())));
		} else if (command instanceof InsertSyncActionToDb && result != null && !hasMoreCommands()) {
				final Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
				addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(account, "com.my.mailbox.content", new Bundle())));
		}
		return result;
	}
}
