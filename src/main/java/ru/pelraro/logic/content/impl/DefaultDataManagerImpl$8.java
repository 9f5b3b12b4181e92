/*
 * Reports a folder change to the callback's ChangeFolderListener in one of three ways: OK calls
 * onSuccess, an ERROR_FOLDER_NOT_EXIST result calls onFolderChanged, and any other failure calls
 * onError.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.CommandResultLogEvaluator;

class DefaultDataManagerImpl$8 implements OnCommandCompleted {
	DataManager.Callback callback;

	DefaultDataManagerImpl$8() {
	}

	public void onCommandComplete(Command command) {
		if (NetworkCommand.statusOK(command.getResult())) {
			this.callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
						public void call(DataManager.ChangeFolderListener listener) {
							listener.onSuccess();
						}
					});
		} else {
			// The status text is evaluated once for both failure branches, so onFolderChanged and
			// onError receive the same evaluator output.
			final String status = new CommandResultLogEvaluator().evaluate(command);
			// A missing folder goes to onFolderChanged rather than onError, which lets listeners
			// handle it separately from other failures.
			if (command.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
				this.callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
							public void call(DataManager.ChangeFolderListener listener) {
								listener.onFolderChanged(status);
							}
						});
			} else {
				this.callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
							public void call(DataManager.ChangeFolderListener listener) {
								listener.onError(status);
							}
						});
			}
		}
	}
}
