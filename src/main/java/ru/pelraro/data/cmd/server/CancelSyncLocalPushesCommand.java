/*
 * Cancels the unique WorkManager work named RequestSyncCommand.LOCAL_PUSHES_WORK and reports OK.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.work.WorkManager;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stops the periodic local push check: cancels the PollLocalPushesWorker work that RequestSyncCommand
 * scheduled for the local pushes authority.
 */
public class CancelSyncLocalPushesCommand extends Command<Void, CommandStatus<?>> {

    private final Context mContext;

    public CancelSyncLocalPushesCommand(Context context) {
        super(null);
        // Holds the application context, so a waiting command keeps no shorter-lived context
        // alive.
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // Cancelling by unique name does nothing when no such work is scheduled; the returned
        // operation is not awaited, so OK comes back whether or not the cancel has finished.
        WorkManager.getInstance(mContext).cancelUniqueWork(RequestSyncCommand.LOCAL_PUSHES_WORK);
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("IPC");
    }
}
