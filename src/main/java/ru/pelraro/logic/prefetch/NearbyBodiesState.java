/*
 * Prefetches bodies near the message given by messageId, using the inherited paramsProvider. On
 * completion it tries three next steps in order: MailAttachmentsState for the same message if
 * isPrefetchAllowed returns true, else SmartReplyState if smart reply is enabled, else
 * advanceState. Activation, folder change and pull-to-refresh restart at MailListInFolderState
 * whatever the Mode. Running needs good connection quality on top of the inherited battery check.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchNearbyBodies;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class NearbyBodiesState extends PrefetcherState {

	/**
	 * The anchor message for the nearby-bodies command. If attachments are allowed, it is also
	 * passed to the following MailAttachmentsState.
	 */
	private final String messageId;

	public NearbyBodiesState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext,
							 String messageId) {
		super(container, dataManager, mailboxContext);
		this.messageId = messageId;
	}

	@Override
	OrdinaryPrefetch createCommand() {
		return new PrefetchNearbyBodies(getDataManager().getApplicationContext(), getMailboxContext(), paramsProvider,
				messageId);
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
		if (isPrefetchAllowed()) {
			// Smart reply still runs after this branch, because MailAttachmentsState checks the
			// same setting when it completes.
			replaceState(new MailAttachmentsState(getContainer(), getDataManager(), context, messageId));
		} else if (SmartReplyState.isSmartReplyEnabled(getDataManager().getApplicationContext())) {
			// Built with the stored mailbox context, not the context argument of this callback.
			replaceState(new SmartReplyState(getContainer(), getDataManager(), getMailboxContext()));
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
