/*
 * Runs one composite command made of the commands that ManualSyncCommandBuilder returns for the
 * mailbox context. The private ManualPrefecthCommand is an OrdinaryPrefetch created with true as
 * its third constructor argument, and each built command is added to it. Completion calls
 * advanceState. Activation, folder change and pull-to-refresh restart at MailListInFolderState
 * whatever the Mode.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;
import ru.pelraro.mailbox.cmd.Command;

public class ManualPrefetchState extends PrefetcherState {

	/**
	 * Kept separately instead of being taken from the data manager. Both the container command and
	 * the builder receive it.
	 */
	private final Context appContext;

	public ManualPrefetchState(StateContainer container, CommonDataManager dataManager, Context appContext,
	                           MailboxContext mailboxContext) {
		super(container, dataManager, mailboxContext);
		this.appContext = appContext;
	}

	@Override
	OrdinaryPrefetch createCommand() {
		OrdinaryPrefetch command = new ManualPrefecthCommand(appContext, getMailboxContext());
		// A new builder is made on each call, using the mailbox context current at that time.
		ManualSyncCommandBuilder builder = new ManualSyncCommandBuilder(appContext, getMailboxContext());
		// Commands are added in the order buildCommands returns them. An empty result leaves the
		// container with no sub-commands.
		for (Command commands : builder.buildCommands()) {
			command.addCommand(commands);
		}
		return command;
	}

	@Override
	void onBecameActive(MailboxContext context, Mode defaultMode) {
		replaceState(new MailListInFolderState(getContainer(), getDataManager(), context));
	}

	@Override
	void onFolderChanged(MailboxContext context, long folderId, Mode defaultMode) {
		replaceState(new MailListInFolderState(getContainer(), getDataManager(), context));
	}

	@Override
	void onPullToRefresh(MailboxContext context, Mode defaultMode) {
		replaceState(new MailListInFolderState(getContainer(), getDataManager(), context));
	}

	@Override
	void onPrefetchComplete(MailboxContext context) {
		advanceState(context);
	}

	/**
	 * Declares nothing but a constructor, which fixes the third OrdinaryPrefetch argument to true.
	 */
	private static class ManualPrefecthCommand extends OrdinaryPrefetch {

		protected ManualPrefecthCommand(Context context, MailboxContext contextId) {
			super(context, contextId, true);
		}

	}

}
