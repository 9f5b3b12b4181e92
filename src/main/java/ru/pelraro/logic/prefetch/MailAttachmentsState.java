/*
 * Prefetches the attachments of the single message named by messageId. On completion it moves to
 * SmartReplyState if smart reply is enabled for the application context, and otherwise calls
 * advanceState. Activation, folder change and pull-to-refresh restart at MailListInFolderState and
 * ignore the Mode argument. Running needs good connection quality on top of the inherited battery
 * check.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.MailAttachmentsPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailAttachmentsState extends PrefetcherState {

	/**
	 * The message whose attachments are fetched. It is fixed at construction and passed to every
	 * command this state creates.
	 */
	private final String messageId;

	public MailAttachmentsState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext, String messageId) {
		super(container, dataManager, mailboxContext);
		this.messageId = messageId;
	}

	@Override
	OrdinaryPrefetch createCommand() {
		return new MailAttachmentsPrefetch(getDataManager().getApplicationContext(), getMailboxContext(), messageId);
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
		if (SmartReplyState.isSmartReplyEnabled(getDataManager().getApplicationContext())) {
			// Uses the state's stored mailbox context, not the context argument of this callback.
			replaceState(new SmartReplyState(getContainer(), getDataManager(), getMailboxContext()));
		} else {
			advanceState(context);
		}
	}

	@Override
	boolean isBatteryReady(PrefetcherEnvironment environment) {
		// Short-circuits: connection quality is checked only when the inherited battery check
		// passes.
		return super.isBatteryReady(environment)
				&& isGoodQuality(environment.getConnectionQuality());
	}

}
