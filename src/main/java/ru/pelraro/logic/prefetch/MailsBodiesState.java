/*
 * Prefetches message bodies in the current folder, entered from MailListInFolderState once headers
 * are done. On completion it moves to MailsAttachInMailboxState if isPrefetchAllowed returns true,
 * and otherwise calls advanceState. Activation, folder change and pull-to-refresh always restart
 * at MailListInFolderState, even in THREAD mode. It runs only when the inherited battery check
 * passes and connection quality is good.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.BodiesInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsBodiesState extends PrefetcherState {

	public MailsBodiesState(StateContainer container, CommonDataManager dataManager, MailboxContext context) {
		super(container, dataManager, context);
	}

	@Override
	OrdinaryPrefetch createCommand() {
		// Combines the inherited paramsProvider with the data manager and the stored context.
		return new BodiesInFolderPrefetch(getDataManager(), paramsProvider, getMailboxContext());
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
		// When this is false, the attachment step is skipped and control goes to advanceState.
		if (isPrefetchAllowed()) {
			replaceState(new MailsAttachInMailboxState(getContainer(), getDataManager(), context));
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
