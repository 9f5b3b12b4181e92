/*
 * Prefetches message bodies across the threads of the current folder, using the
 * GlideParamsProvider given at construction. On completion it moves to
 * MailsAttachInThreadsInFolderState if isPrefetchAllowed returns true, and otherwise calls
 * advanceState. Activation, folder change and pull-to-refresh go back to ThreadListInFolderState
 * whatever the Mode. It runs only when the inherited battery check passes and connection quality
 * is good.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.cmd.prefetch.MailsBodiesInThreadInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailBodiesInThreadsInFolderState extends PrefetcherState {

	/**
	 * MailListInThreadsInFolderState supplies this from its inherited paramsProvider. It is
	 * forwarded to each command created here.
	 */
	private GlideParamsProvider glideParams;

	public MailBodiesInThreadsInFolderState(StateContainer container, CommonDataManager dataManager,
	                                        GlideParamsProvider glideParams, MailboxContext context) {
		super(container, dataManager, context);
		this.glideParams = glideParams;
	}

	@Override
	OrdinaryPrefetch createCommand() {
		// Builds a new command on each call, reading the mailbox context current at that moment.
		return new MailsBodiesInThreadInFolderPrefetch(getDataManager().getApplicationContext(), glideParams, getMailboxContext());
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
		if (isPrefetchAllowed()) {
			// The attachment step receives this callback's context argument, not the state's
			// stored context.
			replaceState(new MailsAttachInThreadsInFolderState(getContainer(), getDataManager(), context));
		} else {
			advanceState(context);
		}
	}

	@Override
	boolean isBatteryReady(PrefetcherEnvironment environment) {
		return super.isBatteryReady(environment)
				&& isGoodQuality(environment.getConnectionQuality());
	}

}
