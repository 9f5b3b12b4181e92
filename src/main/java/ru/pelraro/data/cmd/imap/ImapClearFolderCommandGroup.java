/*
 * Empties a server folder identified by its local database id. The constructor puts
 * LoadFolderDirect at the front of the queue, so it runs before the provider, credential and login
 * commands the base group queued. Its loaded folder supplies the full name. After login yields a
 * store, an ImapClearFolderCommand for that name is queued, and its result becomes this group's
 * result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.MailCommandStatus;

class ImapClearFolderCommandGroup extends ImapCommandGroup {
    /**
     * Set only when LoadFolderDirect succeeds; it is read in onStoreAvailable to name the folder
     * to clear.
     */
    private MailBoxFolder folder;

    public ImapClearFolderCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, boolean notifyOnBadAuth, MailboxContext mailboxContext, long id) {
        super(context, activationStateProvider, notifyOnBadAuth, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        addCommandAtFront(new LoadFolderDirect(context, new AccountAndIdParams(id, mailboxContext.getProfile().getLogin())));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof LoadFolderDirect) {
            LoadFolderDirect loadFolderDirect = (LoadFolderDirect) command;
            AsyncDbHandler.CommonResponse<MailBoxFolder, ?> response = (AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) result;
            // A null result, a failed response or a null folder all abort with
            // ERROR_FOLDER_NOT_EXIST carrying the requested id. Because abortWithStatus empties
            // the queue, no login or clear follows.
            if (result == null || response.isFailed() || response.getObj() == null) {
                long id = loadFolderDirect.getParams().getId();
                abortWithStatus(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(id));
            } else {
                folder = (MailBoxFolder) response.getObj();
            }
        } else if (command instanceof ImapClearFolderCommand) {
            // The clear command's status, whether OK, ERROR, BAD_SESSION or CANCELLED, is passed
            // through as the group's result.
            setResult(result);
        }

        return result;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // Depends on folder having been set. The load runs first, and its failure path clears the
        // queue before any login can deliver a store.
        addCommand(new ImapClearFolderCommand(folder.getFullName(), store));
    }

}
