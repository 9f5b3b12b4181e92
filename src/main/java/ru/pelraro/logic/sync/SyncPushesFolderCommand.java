/*
 * The work starts in the constructor: building the object looks up the mailbox for the profile and
 * asks the PushSyncExecutor to sync the pushed folder within this command group. The first sync's
 * callback picks the next step. Access denied adds a database lookup of any allowed folder to this
 * group, and its result drives a second sync. Other outcomes end the flow, refreshing the
 * notification only where noted below.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetAnyAccessAllowedFolderCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.NotificationHandler;

/**
 * on get push message:
 * 1) get folderId, profileId
 * 2) sync message in folderId
 * 3) on folder access denied
 * 3.1) try get any open folder
 * 3.2) sync message in that folder (or folder 0 if none is found)
 * 3.3) refresh notification
 * 4) on success with changes, refresh notification
 */
public class SyncPushesFolderCommand extends CallbackCommandGroup {

	private static final Log log = Log.getLog("SyncPushesFolderCommand");
	private final Context appContext;
	private final long folderId;
	private final String profileId;
	private final CommonDataManager dataManager;
	private final PushSyncExecutor syncExecutor;

	public SyncPushesFolderCommand(Context context, long folderId, String profileId, PushSyncExecutor syncExecutor) {
		appContext = context.getApplicationContext();
		this.folderId = folderId;
		this.profileId = profileId;
		dataManager = CommonDataManager.from(appContext);
		this.syncExecutor = syncExecutor;
		// Called last in the constructor because startSync reads every field assigned above; the
		// sync begins before the caller receives the object.
		startSync();
	}

	private void startSync() {
		log.i("start syncing message for folderId: " + folderId + ", mProfileId: " + profileId);
		MailboxContext context;
		try {
			context = dataManager.getMailboxContextByLogin(profileId);
		} catch (AccessibilityException e) {
			log.e("Do not have access to mailbox context with profile", e);
			return;
		}
		// The fallback sync below passes 0 where this call passes 60.
		LoadMailsParams params = new LoadMailsParams<>(context, dataManager, folderId, 0, 60);
		syncExecutor.syncFolder(params, this, new PushSyncExecutor.Callback() {
			@Override
			public void onSyncCompleted(CommandStatus status) {
				if (status instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
					retrieveAnyOpenFolder();
				} else if (status instanceof CommandStatus.OK) {
					// An OK status that is also NOT_MODIFIED skips the refresh; any status that is
					// neither access denied nor OK does nothing.
					if (!(status instanceof CommandStatus.NOT_MODIFIED)) {
						refreshNotification();
					}
				}
			}
		});
	}

	private void refreshNotification() {
		NotificationHandler.from(appContext).refreshNotification();
	}

	@SuppressWarnings("unchecked")
	private void retrieveAnyOpenFolder() {
		log.i("retrieveAnyOpenFolderId");
		addCommand(new GetAnyAccessAllowedFolderCommand(appContext, profileId),
				new CallbackCommandGroup.Callback<GetAnyAccessAllowedFolderCommand, AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>>() {
					@Override
					public void onCommandComplete(CallbackCommandGroup.Host sender, GetAnyAccessAllowedFolderCommand command, AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> result) {
						// A null response or a missing item falls back to folder id 0, so an empty
						// lookup still syncs folder 0 and then refreshes.
						syncFolderById(result != null && result.getItem() != null ? result.getItem().getId() : 0);
					}
				});
	}

	private void syncFolderById(long folderId) {
		// The fallback uses the mailbox context looked up by profileId.
		MailboxContext context;
		try {
			context = dataManager.getMailboxContextByLogin(profileId);
		} catch (AccessibilityException e) {
			log.e("Do not have access to mailbox context with profile", e);
			return;
		}
		LoadMailsParams params = new LoadMailsParams<>(context, dataManager, folderId, 0, 0);
		syncExecutor.syncFolder(params, this, new PushSyncExecutor.Callback() {
			@Override
			public void onSyncCompleted(CommandStatus status) {
				// Refreshes for every status, unlike the first sync, which refreshes only on OK
				// results that are not NOT_MODIFIED.
				refreshNotification();
			}
		});
	}

}
