/*
 * Prefetches attachments for the mailbox context and is the last step of the plain-mail chain:
 * completion calls advanceState and picks no further state itself. Activation, folder change and
 * pull-to-refresh restart at MailListInFolderState whatever the Mode. It runs only when the
 * inherited battery check passes and connection quality is good.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.AttachmentsPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsAttachInMailboxState extends PrefetcherState {

	public MailsAttachInMailboxState(StateContainer container, CommonDataManager dataManager, MailboxContext context) {
		super(container, dataManager, context);
	}

	@Override
	OrdinaryPrefetch createCommand() {
		// Passes the data manager itself, not its application context as several other states do.
		return new AttachmentsPrefetch(getDataManager(), getMailboxContext());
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

	@Override
	boolean isBatteryReady(PrefetcherEnvironment environment) {
		// isGoodQuality is evaluated only if the inherited battery check returns true.
		return super.isBatteryReady(environment)
				&& isGoodQuality(environment.getConnectionQuality());
	}


}
