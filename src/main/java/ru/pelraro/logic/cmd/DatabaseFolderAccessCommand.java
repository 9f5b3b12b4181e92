/*
 * Runs database sub-commands under the mailbox login and folder state, then turns each raw
 * response into a command status that is both stored and returned. A cancelled command yields
 * CANCELLED, and a response without an error yields OK carrying its undo holder. A
 * FolderAccessException yields FOLDER_ACCESS_DENIED with the refused folder's id, and any other
 * error yields ERROR wrapping it.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class DatabaseFolderAccessCommand extends AuthorizedCommandImpl {

    public DatabaseFolderAccessCommand(Context context, MailboxContext mailboxAccess) {
        super(context, MailboxContextUtil.getLogin(mailboxAccess), MailboxContextUtil.getFolderState(mailboxAccess));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command.isCancelled()) {
            result = new CommandStatus.CANCELLED<>();
            setResult(result);
        } else {
            // The cast assumes every sub-command returns an AsyncDbHandler.CommonResponse; a null
            // response leaves both the returned value and the stored result as they were.
            AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>) result;
            if (response != null) {
                Throwable error = response.getError();
                if (error == null) {
                    UndoHolder holder = response.getUndo();
                    result = new CommandStatus.OK<>(holder);
                    setResult(result);
                } else {
                    // Folder-access failures get their own status, which carries the id of the
                    // folder that was refused instead of the bare exception.
                    if (error instanceof FolderAccess.FolderAccessException) {
                        FolderAccess.FolderAccessException folderAccessException = (FolderAccess.FolderAccessException) error;
                        result = new NetworkCommandStatus.FOLDER_ACCESS_DENIED(folderAccessException.getInaccessibleFolder().getId());
                        setResult(result);
                    } else {
                        result = new CommandStatus.ERROR<>(error);
                        setResult(result);
                    }
                }
            }
        }
        return result;
    }
}
