/*
 * Resting state with no mailbox context and no prefetch command of its own. Activation, folder
 * change and pull-to-refresh all move to the list state for the current Mode. A new-mail push
 * moves to PushMailBodyState, and a completed prefetch is ignored.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;
import ru.pelraro.util.push.NewMailPush;

public class IdlePrefectherState extends PrefetcherState {

	public IdlePrefectherState(StateContainer container, CommonDataManager dataManager) {
		// Passes null as the mailbox context, which is why getMailboxContext is overridden to
		// throw instead of returning it.
		super(container, dataManager, null);
	}

	@Override
	public MailboxContext getMailboxContext() {
		throw new UnsupportedOperationException("In IdlePrefectherState getMailBoxContext should not be used");
	}

	@Override
	OrdinaryPrefetch createCommand() {
		// Returns no command: this state has nothing to prefetch.
		return null;
	}

	@Override
	void onBecameActive(MailboxContext context, Mode currentMode) {
		openListForMode(context, currentMode);
	}

	@Override
	void onFolderChanged(MailboxContext context, long folderId, Mode currentMode) {
		openListForMode(context, currentMode);
	}

	@Override
	void onPullToRefresh(MailboxContext context, Mode currentMode) {
		openListForMode(context, currentMode);
	}

	@Override
	void onPrefetchComplete(MailboxContext context) {
		//pass
	}

	@Override
	void pushMailBody(MailboxContext context, NewMailPush push) {
		// Hands the inherited paramsProvider, the callback's context and the push to the new
		// state.
		replaceState(new PushMailBodyState(getContainer(), getDataManager(), paramsProvider, context, push));
	}


	private void openListForMode(MailboxContext context, Mode currentMode) {
		// For any Mode other than THREAD or MAIL no replacement happens, so the idle state stays
		// current.
		if (currentMode == Mode.THREAD) {
			replaceState(new ThreadListInFolderState(getContainer(), getDataManager(), context));
		} else if (currentMode == Mode.MAIL) {
			replaceState(new MailListInFolderState(getContainer(), getDataManager(), context));
		}
	}

}
