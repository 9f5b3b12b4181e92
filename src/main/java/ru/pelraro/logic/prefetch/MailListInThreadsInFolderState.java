/*
 * Prefetches headers for the threads in the current folder, then moves to
 * MailBodiesInThreadsInFolderState. Activation, folder change and pull-to-refresh always go to
 * ThreadListInFolderState and ignore the Mode. It keeps the inherited isBatteryReady, so this step
 * adds no connection-quality requirement.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.HeadersInThreadsInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailListInThreadsInFolderState extends PrefetcherState {

	public MailListInThreadsInFolderState(StateContainer container, CommonDataManager dataManager, MailboxContext context) {
		super(container, dataManager, context);
	}

	@Override
	OrdinaryPrefetch createCommand() {
		return new HeadersInThreadsInFolderPrefetch(getDataManager().getApplicationContext(), getMailboxContext());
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
		// The inherited paramsProvider passed here becomes the glideParams field of the body
		// state.
		replaceState(new MailBodiesInThreadsInFolderState(getContainer(), getDataManager(), paramsProvider, context));
	}

}
