package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CheckNewEmailsOnPush extends CheckNewEmails {

	private final CheckNewOnPushHelper pushHelper;

	public CheckNewEmailsOnPush(Context context, LoadMailsParams<Long> params) {
		// Without an explicit initiator, push checks run as STANDARD.
		this(context, params, RequestInitiator.STANDARD);
	}

	@Override
	MergeChunkToDb createChunkMergeCommand(List chunk) {
		return pushHelper.createFoldersMergeCommand(chunk);
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
		Object result = super.onExecuteCommand(command, selector);
		// The helper sees every result only after the parent classes have handled it.
		pushHelper.onCommandResult(command, result);
		return result;
	}

	public CheckNewEmailsOnPush(Context context, LoadMailsParams params, RequestInitiator initiator) {
		super(context, params, initiator);
		// pushHelper is null until the super constructor returns.
		pushHelper = new CheckNewOnPushHelper<>(context, params.getAccount(), this);
	}
}
