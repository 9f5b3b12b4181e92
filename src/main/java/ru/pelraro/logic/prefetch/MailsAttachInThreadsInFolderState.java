/*
 * Prefetches attachments across the threads of the current folder, as the step after
 * MailBodiesInThreadsInFolderState. Completion calls advanceState. Activation, folder change and
 * pull-to-refresh go to ThreadListInFolderState whatever the Mode. Its isBatteryReady adds a
 * good-connection requirement to the inherited check.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.MailsAttachInThreadsInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsAttachInThreadsInFolderState extends PrefetcherState {

	public MailsAttachInThreadsInFolderState(StateContainer container,
			CommonDataManager dataManager, MailboxContext context) {
		super(container, dataManager, context);
	}

	@Override
	OrdinaryPrefetch createCommand() {
		// Built from the data manager and the stored mailbox context. Unlike the body step, it
		// takes no Glide parameters.
		return new MailsAttachInThreadsInFolderPrefetch(getDataManager(), getMailboxContext());
	}

	@Override
	void onBecameActive(MailboxContext context, Mode defaultMode) {
		replaceState(new ThreadListInFolderState(getContainer(), getDataManager(), context));
	}

	@Override
	void onFolderChanged(MailboxContext context, long folderId, Mode defaultMode) {
		replaceState(new ThreadListInFolderState(getContainer(), getDataManager(), context));
	}

	@Override
	void onPullToRefresh(MailboxContext context, Mode defaultMode) {
		replaceState(new ThreadListInFolderState(getContainer(), getDataManager(), context));
	}

	@Override
	void onPrefetchComplete(MailboxContext context) {
		// Picks no next state itself, so what follows is left to advanceState.
		advanceState(context);
	}

	@Override
	boolean isBatteryReady(PrefetcherEnvironment environment) {
		return super.isBatteryReady(environment)
				&& isGoodQuality(environment.getConnectionQuality());
	}

}
