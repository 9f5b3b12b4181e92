/*
 * Makes a BatchSmartStatusCommand that performs no request of its own and returns a status
 * supplied at construction. All other constructor arguments are passed to the parent unchanged.
 * Code that runs this command gets that given status as the execution result, or null if null was
 * passed.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.logic.content.FoldersNotifyer;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.FolderMatcher;

public class BatchSmartStatusWrapper extends BatchSmartStatusCommand {

    private CommandStatus status;

    public BatchSmartStatusWrapper(Context context,
                                   Params params,
                                   CommandStatus status,
                                   boolean handleUpdateConfig,
                                   boolean getFoldersMailCountOut,
                                   boolean getAllContacts,
                                   FoldersNotifyer foldersNotifyer,
                                   boolean skipFolders, FolderMatcher selectedFolders) {
        super(context, params, handleUpdateConfig, getFoldersMailCountOut, getAllContacts, foldersNotifyer, skipFolders, selectedFolders);
        this.status = status;
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executor) {
        return status;
    }
}
