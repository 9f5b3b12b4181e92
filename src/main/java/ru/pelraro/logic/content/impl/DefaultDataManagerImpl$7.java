/*
 * Reports a filter deletion to the callback's DeleteFilterListener: an OK status calls onSuccess,
 * and anything else calls onError with the text that CommandResultLogEvaluator builds from the
 * command.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.CommandResultLogEvaluator;

class DefaultDataManagerImpl$7 implements OnCommandCompleted {
	DataManager.Callback callback;

	DefaultDataManagerImpl$7() {
	}

	public void onCommandComplete(Command command) {
		if (NetworkCommand.statusOK(command.getResult())) {
			this.callback.handle(new DataManager.Call<DataManager.DeleteFilterListener>() {
						public void call(DataManager.DeleteFilterListener listener) {
							listener.onSuccess();
						}
					});
		} else {
			// The status text is computed before the Call is created and kept in a final local so
			// the anonymous Call can read it.
			final String commandStatus = new CommandResultLogEvaluator().evaluate(command);
			this.callback.handle(new DataManager.Call<DataManager.DeleteFilterListener>() {
						public void call(DataManager.DeleteFilterListener listener) {
							listener.onError(commandStatus);
						}
					});
		}
	}
}
