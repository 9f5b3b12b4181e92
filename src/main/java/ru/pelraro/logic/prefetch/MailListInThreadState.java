/*
 * Prefetches the headers inside the one thread given by threadId, then hands the same thread to
 * MailsBodiesInThreadState. Activation, folder change and pull-to-refresh drop the thread and go
 * to ThreadListInFolderState whatever the Mode. It does not override isBatteryReady, so only the
 * inherited check applies, unlike the body and attachment states.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.HeadersInThreadPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailListInThreadState extends PrefetcherState {

	/**
	 * Passed on unchanged to the body state, so both steps work on the same thread.
	 */
	private final String threadId;

	public MailListInThreadState(StateContainer container, CommonDataManager dataManager,
	                             MailboxContext mailboxContext, String threadId) {
		super(container, dataManager, mailboxContext);
		this.threadId = threadId;
	}

	@Override
	OrdinaryPrefetch createCommand() {
		return new HeadersInThreadPrefetch(getDataManager().getApplicationContext(), getMailboxContext(), threadId);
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
		// Moves on to bodies without an isPrefetchAllowed check.
		replaceState(new MailsBodiesInThreadState(getContainer(), getDataManager(), context, threadId));
	}

}
