/*
 * Runs the smart folder check for a push. Each command result goes to CheckNewOnPushHelper after
 * the base handling, so a successful folder merge narrows the containers to the changed folders
 * other than this one.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Отличается от {@link CheckNewSmart} тем, что
 * запрос {@link ru.pelraro.data.cmd.database.MergeFolders} заменяется на
 * {@link ru.pelraro.data.cmd.database.MergeFoldersGetChanged}.
 */
public class CheckNewSmartOnPush extends CheckNewSmart {

	private final CheckNewOnPushHelper pushHelper;

	public CheckNewSmartOnPush(Context context, LoadMailsParams<Long> loadParams, RequestInitiator requestInitiator) {
		super(context, loadParams, requestInitiator);
		pushHelper = new CheckNewOnPushHelper<>(context, loadParams.getAccount(), this);
	}

	@Override
	MergeChunkToDb createChunkMergeCommand(List chunk) {
		return pushHelper.createFoldersMergeCommand(chunk);
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		Object result = super.onExecuteCommand(command, executorSelector);
		// Runs after the base handling, so the helper replaces containers only once this result
		// has been processed.
		pushHelper.onCommandResult(command, result);
		return result;
	}

}
