/*
 * Reports the result of a name-change command to the callback's ChangeNameListener: an OK status
 * calls onSuccess, and any other result calls onError with the result's toString text.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;

class DefaultDataManagerImpl$13 implements OnCommandCompleted {
	/**
	 * The creator assigns this after construction. It is dereferenced without a null check, so it
	 * must be set before the command completes.
	 */
	DataManager.Callback callback;

	DefaultDataManagerImpl$13() {
	}

	public void onCommandComplete(Command command) {
		Object result = command.getResult();
		if (NetworkCommand.statusOK(result)) {
			this.callback.handle(new DataManager.Call<DataManager.ChangeNameListener>() {
						public void call(DataManager.ChangeNameListener listener) {
							listener.onSuccess();
						}
					});
		} else {
			final String errorCode = result.toString();
			this.callback.handle(new DataManager.Call<DataManager.ChangeNameListener>() {
						public void call(DataManager.ChangeNameListener listener) {
							listener.onError(errorCode);
						}
					});
		}
	}
}
