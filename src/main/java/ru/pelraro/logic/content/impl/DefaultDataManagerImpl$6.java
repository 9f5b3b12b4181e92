/*
 * After the base completion handling, notifies that the filter content URI for the context's login
 * has changed, unless the command was cancelled.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

class DefaultDataManagerImpl$6 extends DefaultDataManagerImpl.OnAuthCommandCompletedWithListener {
	MailboxContext mailboxContext;
	DefaultDataManagerImpl manager;

	/**
	 * mailboxContext and manager are assigned after construction and must be set before the
	 * command completes.
	 */
	protected DefaultDataManagerImpl$6() {
		super(null, null, null, null);
	}

	public void onCommandComplete(Command command) {
		super.onCommandComplete(command);
		if (!command.isCancelled()) {
			this.manager.notifyResourceChanged(
					Filter.getContentUri(this.mailboxContext.getProfile().getLogin()));
		}
	}
}
