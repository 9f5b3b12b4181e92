/*
 * Runs the base completion handling for a command, then notifies that the profile content URI for
 * login has changed, whatever the command's result was.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;

class DefaultDataManagerImpl$14 extends DefaultDataManagerImpl.OnAuthCommandCompletedWithListenerUnchecked {
	DefaultDataManagerImpl manager;
	String login;

	protected DefaultDataManagerImpl$14() {
		super(null, null, null, null);
	}

	public void onCommandComplete(Command command) {
		super.onCommandComplete(command);
		this.manager.notifyResourceChanged(MailboxProfile.getContentUri(this.login));
	}
}
