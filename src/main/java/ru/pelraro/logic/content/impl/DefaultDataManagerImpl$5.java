/*
 * Calls OnCompleteListener.onCompleted through the callback as soon as the command completes,
 * without looking at its result, so a failed command is also reported as completed.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

class DefaultDataManagerImpl$5 implements OnCommandCompleted {
	DataManager.Callback callback;

	DefaultDataManagerImpl$5() {
	}

	public void onCommandComplete(Command arg) {
		this.callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
					public void call(DataManager.OnCompleteListener callback) {
						callback.onCompleted();
					}
				});
	}
}
