/*
 * Loads push filters as its parent does, but runs on the executor selected as "SYNC", which it
 * shares with other commands such as SyncLockTask.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncLoadFiltersDbCommand extends LoadFiltersDbCommand {

    public SyncLoadFiltersDbCommand(Context context) {
        super(context);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("SYNC");
    }
}
