/*
 * A prefetch state that loads the thread list of the current folder, then hands over to
 * MailListInThreadsInFolderState. A folder change, becoming active and pull-to-refresh all pick
 * the next state from the mode. THREAD restarts this state with the new context, and MAIL switches
 * to MailListInFolderState.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.ThreadsInFolderPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class ThreadListInFolderState extends PrefetcherState {
	public ThreadListInFolderState(StateContainer stateContainer, CommonDataManager dataManager, MailboxContext mailboxContext) {
		super(stateContainer, dataManager, mailboxContext);
	}

	/**
	 * A null mode matches neither branch, so no replacement happens and this state stays current.
	 */
	private void navigateByMode(MailboxContext mailboxContext, StateContainer.Mode mode) {
		if (mode == StateContainer.Mode.THREAD) {
			replaceState(new ThreadListInFolderState(getContainer(), getDataManager(), mailboxContext));
		} else if (mode == StateContainer.Mode.MAIL) {
			replaceState(new MailListInFolderState(getContainer(), getDataManager(), mailboxContext));
		}
	}

	@Override
	OrdinaryPrefetch createCommand() {
		return new ThreadsInFolderPrefetch(getDataManager().getApplicationContext(), getMailboxContext());
	}

	@Override
	void onFolderChanged(MailboxContext mailboxContext, long oldFolderId, StateContainer.Mode mode) {
		navigateByMode(mailboxContext, mode);
	}

	@Override
	void onBecameActive(MailboxContext mailboxContext, StateContainer.Mode mode) {
		navigateByMode(mailboxContext, mode);
	}

	@Override
	void onPullToRefresh(MailboxContext mailboxContext, StateContainer.Mode mode) {
		navigateByMode(mailboxContext, mode);
	}

	@Override
	void onPrefetchComplete(MailboxContext mailboxContext) {
		// Completion always moves on to the per-thread mail lists, whatever the mode.
		replaceState(new MailListInThreadsInFolderState(getContainer(), getDataManager(), mailboxContext));
	}
}
