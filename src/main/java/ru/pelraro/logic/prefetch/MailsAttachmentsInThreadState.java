/*
 * Prefetches attachments for the single thread given by threadId; MailsBodiesInThreadState enters
 * it with the same thread id. Completion calls advanceState. Activation, folder change and
 * pull-to-refresh drop the thread and return to ThreadListInFolderState whatever the Mode. Running
 * needs both the inherited battery check and good connection quality.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.AttachmentsInThreadPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsAttachmentsInThreadState extends PrefetcherState {

	/**
	 * The same thread id that the header and body states of this chain worked on.
	 */
	private final String threadId;

	public MailsAttachmentsInThreadState(StateContainer container, CommonDataManager dataManager,
	                                     MailboxContext mailboxContext, String threadId) {
		super(container, dataManager, mailboxContext);
		this.threadId = threadId;
	}

	@Override
	OrdinaryPrefetch createCommand() {
		// Takes the data manager rather than the application context.
		return new AttachmentsInThreadPrefetch(getDataManager(), getMailboxContext(), threadId);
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
		advanceState(context);
	}

	@Override
	boolean isBatteryReady(PrefetcherEnvironment environment) {
		return super.isBatteryReady(environment)
				&& isGoodQuality(environment.getConnectionQuality());
	}

}
