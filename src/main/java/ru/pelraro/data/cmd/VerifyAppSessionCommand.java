/*
 * Tells the session tracker that the app session has stopped, with the call run on the "FILE_IO"
 * executor. The tracker is fetched from the context when the command is built, and onExecute has
 * no result to return.
 */
package ru.pelraro.data.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.analytics.SessionTracker;

public class VerifyAppSessionCommand extends Command<Class<VerifyAppSessionCommand>, Void> {

    private final SessionTracker sessionTracker;

    public VerifyAppSessionCommand(@NonNull Context context) {
        // The class object itself is the parameter, so every instance carries identical params.
        super(VerifyAppSessionCommand.class);
        sessionTracker = SessionTracker.getInstance(context);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        sessionTracker.onSessionStopped();
        return null;
    }
}
