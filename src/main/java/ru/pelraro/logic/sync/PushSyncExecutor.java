/*
 * Contract for syncing one folder within a callback command group, with the final command status
 * reported through Callback.
 */
package ru.pelraro.logic.sync;

import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.mailbox.cmd.CommandStatus;

public interface PushSyncExecutor {

	interface Callback {
		void onSyncCompleted(CommandStatus<?> status);
	}

	void syncFolder(LoadMailsParams<Long> params, CallbackCommandGroup callbackGroup, Callback callback);
}
