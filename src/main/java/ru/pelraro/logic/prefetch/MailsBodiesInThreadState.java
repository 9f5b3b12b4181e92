/*
 * Prefetches the message bodies of one thread using the inherited paramsProvider;
 * MailListInThreadState enters it. On completion it goes to MailsAttachmentsInThreadState for the
 * same thread if isPrefetchAllowed returns true, and otherwise calls advanceState. Activation,
 * folder change and pull-to-refresh return to ThreadListInFolderState whatever the Mode. Running
 * needs good connection quality besides the inherited battery check.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.BodiesInThreadPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsBodiesInThreadState extends PrefetcherState {

	private final String threadId;

	public MailsBodiesInThreadState(StateContainer container, CommonDataManager dataManager,
									MailboxContext mailboxContext, String threadId) {
		super(container, dataManager, mailboxContext);
		this.threadId = threadId;
	}

	@Override
	OrdinaryPrefetch createCommand() {
		// Builds a new command on each call, with the current mailbox context and the fixed thread
		// id.
		return new BodiesInThreadPrefetch(getDataManager().getApplicationContext(), paramsProvider, getMailboxContext(),
				threadId);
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
			// Forwards threadId so the attachment step covers exactly the thread whose bodies were
			// just fetched.
			replaceState(new MailsAttachmentsInThreadState(getContainer(), getDataManager(), context, threadId));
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
