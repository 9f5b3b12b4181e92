/*
 * Moves folders in the local database, queues an undo-aware sync action for each folder, and
 * finally reports the gathered undo data. The database move group runs first and its undo holder
 * is imported. Then, for each FolderInfo, a sync reference record is stored, a folder-move sync
 * action is inserted for it, and that action's undo status is updated, with the resulting undo
 * holder imported too. When the last undo update finds the queue empty, a sync request is added.
 * Once that request has run, the group result becomes OK carrying the combined undo data, which
 * undoHolders collects across all steps.
 */
package ru.pelraro.data.cmd.database.sync.folders.move;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.UpdateUndoStatusPendingSyncCommand;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveDbCommandGroup;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ChangeFolderMoveCommandGroup extends CommandGroup {

	private final Context context;
	private final MailboxContext mailboxContext;
	private final List folderInfos;
	/**
	 * Filled from params.getTimestamp() and passed as the third argument of every folder's sync
	 * info.
	 */
	private final long folderId;
	/**
	 * Collects undo holders from the move and from every undo-status update; it is read once,
	 * after the sync request has run.
	 */
	private final UndoHolderContainer undoHolders;

	public ChangeFolderMoveCommandGroup(final Context context, final MailboxContext mailboxContext, final UpdateFolderMoveParams params) {
		this.context = context;
		this.folderInfos = params.getFolderInfoList();
		this.mailboxContext = mailboxContext;
		this.folderId = params.getTimestamp();
		this.undoHolders = new UndoHolderContainer(context);
		// Stays NOT_EXECUTED unless the branch for RequestSyncCommand is reached.
		setResult(new CommandStatus.NOT_EXECUTED<>());
		addCommand(new UpdateFolderMoveDbCommandGroup(context, mailboxContext, params));
	}

	@Override
	protected Object onExecuteCommand(final Command command, final ExecutorSelector selector) {
		Object result = super.onExecuteCommand(command, selector);
		// A result that is not a CommonResponse ends the chain before any undo data or sync
		// records are produced.
		if (command instanceof UpdateFolderMoveDbCommandGroup && result instanceof AsyncDbHandler.CommonResponse) {
			undoHolders.importUndoHolder((AsyncDbHandler.CommonResponse) result);
			for (int i = 0; i < folderInfos.size(); i++) {
				final ChangeFolderMoveSyncInfo changeFolderMoveSyncInfo = new ChangeFolderMoveSyncInfo(mailboxContext.getProfile().getLogin(), ((FolderInfo) folderInfos.get(i)).getFolderId(), folderId, ((FolderInfo) folderInfos.get(i)).getLastUpdateTime());
				addCommand(PendingReferenceCmdFactory.create(context, changeFolderMoveSyncInfo));
			}
		} else if (command instanceof InsertSyncReferenceInfoCommand && result != null) {
				// The stored sync info comes back as the response item; its id, narrowed to int,
				// links the action to it.
				final ChangeFolderMoveSyncInfo changeFolderMoveSyncInfo = (ChangeFolderMoveSyncInfo) ((AsyncDbHandler.CommonResponse) result).getItem();
				addCommand(new InsertSyncActionToDb(context, new InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_FOLDER_MOVE, changeFolderMoveSyncInfo.getId().intValue(), mailboxContext.getProfile().getLogin(), true)));
		} else if (command instanceof InsertSyncActionToDb && result != null) {
			// The inserted action comes back as the response item and is passed on for its undo
			// status to be updated.
			final PendingSyncAction pendingSyncAction = (PendingSyncAction) ((AsyncDbHandler.CommonResponse) result).getItem();
			addCommand(new UpdateUndoStatusPendingSyncCommand(context, pendingSyncAction));
		} else if (command instanceof UpdateUndoStatusPendingSyncCommand && result != null) {
			undoHolders.importUndoHolder((AsyncDbHandler.CommonResponse) result);
			// Only the update that finds nothing else queued adds the sync request, so one group
			// run issues a single request.
			if(!hasMoreCommands()) {
				final Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
				addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(account, "com.my.mailbox.content", new Bundle())));
			}
        } else if(command instanceof RequestSyncCommand) {
            result = new CommandStatus.OK<>(undoHolders.getUndoHolder());
            setResult(result);
        }
		return result;
	}
}
