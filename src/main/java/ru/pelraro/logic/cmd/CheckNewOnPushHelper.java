/*
 * Supports push-triggered checks. It supplies a folder merge command that reports which folders
 * changed, and when that command succeeds it removes the check's current folder from that list.
 * The remaining folders become the check's containers, so only the other changed folders are
 * followed.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFoldersGetChanged;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.Command;

public class CheckNewOnPushHelper<T extends Identifier<String>> {

	private final Context context;
	private final String account;
	private final CheckNewInFolder checkNewInFolder;

	public CheckNewOnPushHelper(Context context, String account, CheckNewInFolder checkNewInFolder) {
		this.context = context;
		this.account = account;
		this.checkNewInFolder = checkNewInFolder;
	}

	public MergeChunkToDb createFoldersMergeCommand(List chunk) {
		return new MergeFoldersGetChanged(context, new MergeChunkToDb.Params<>(chunk, account));
	}

	public void onCommandResult(Command command, Object result) {
		//exclude the current folder from the changed folders
		if (isValidChangedFoldersResult(command, result)) {
			// The response's own list is filtered in place and then handed to the check.
			List changedFolders = ((AsyncDbHandler.CommonResponse) result).getList();
			filterOutFolder(changedFolders, (MailBoxFolder) checkNewInFolder.getContainer());
			checkNewInFolder.setContainers(changedFolders);
		}
	}

	private void filterOutFolder(List changedFolders, final MailBoxFolder folder) {
		// CollectionUtils.filter removes each element for which the predicate is false, keeping
		// only folders not equal to the current one.
		CollectionUtils.filter(changedFolders, new Predicate() {
			@Override
			public boolean evaluate(Object object) {
				return isOtherFolder(folder, (MailBoxFolder) object);
			}
		});
	}

	private boolean isValidChangedFoldersResult(Command command, Object result) {
		// Accepts any non-null, non-failed MergeFoldersGetChanged result, expecting it to be a
		// CommonResponse.
		return command instanceof MergeFoldersGetChanged && result != null && !((AsyncDbHandler.CommonResponse) result).isFailed();
	}

	private static boolean isOtherFolder(MailBoxFolder mailBoxFolder1, MailBoxFolder mailBoxFolder2) {
		return !mailBoxFolder2.equals(mailBoxFolder1);
	}
}
