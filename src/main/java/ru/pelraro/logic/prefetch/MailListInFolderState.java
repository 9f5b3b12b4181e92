/*
 * Prefetches the message headers of the folder named by the mailbox context; this is the first
 * step of the plain-mail chain. On completion it moves to MailsBodiesState. Activation, folder
 * change and pull-to-refresh pick ThreadListInFolderState for THREAD mode or a fresh
 * MailListInFolderState for MAIL mode, so the chain restarts even when already in mail mode.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.HeadersPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailListInFolderState extends PrefetcherState {

	public MailListInFolderState(StateContainer container, CommonDataManager dataManager, MailboxContext context) {
		super(container, dataManager, context);
	}

	@Override
	OrdinaryPrefetch createCommand() {
		// The folder id is read from the stored context when the command is created, so a folder
		// switch takes effect only through the new state built in onFolderChanged.
		return new HeadersPrefetch(getDataManager(), getMailboxContext(), getMailboxContext().getFolderId());
	}

	@Override
	void onBecameActive(MailboxContext context, Mode defaultMode) {
		openListForMode(context, defaultMode);
	}

	@Override
	void onFolderChanged(MailboxContext context, long folderId, Mode defaultMode) {
		openListForMode(context, defaultMode);
	}

	@Override
	void onPullToRefresh(MailboxContext context, Mode defaultMode) {
		openListForMode(context, defaultMode);
	}

	private void openListForMode(MailboxContext context, Mode defaultMode) {
		// For any other Mode no replacement happens and this state stays current.
		if (defaultMode == Mode.THREAD) {
			replaceState(new ThreadListInFolderState(getContainer(), getDataManager(), context));
		} else if (defaultMode == Mode.MAIL) {
			replaceState(new MailListInFolderState(getContainer(), getDataManager(), context));
		}
	}

	@Override
	void onPrefetchComplete(MailboxContext context) {
		// Always moves on to bodies: unlike the body states after it, there is no
		// isPrefetchAllowed check here.
		replaceState(new MailsBodiesState(getContainer(), getDataManager(), context));
	}

}
