/*
 * Moves messages to spam by reusing the move group with no destination at construction. A
 * LoadFolderDirect for folder id 950 in the profile's account is put at the front of the queue.
 * When it completes, onExecuteCommand either sets the loaded folder as the move destination or
 * aborts with ERROR_FOLDER_NOT_EXIST carrying that id.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.MailCommandStatus;

class ImapMarkMessagesSpamCommandGroup extends ImapMoveMessageCommandGroup {

    public ImapMarkMessagesSpamCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, boolean isInternal, MailboxContext mailboxContext, String[] messagesId) {
        // The destination is null here and is filled in by setFolder after the folder load.
        super(context, activationStateProvider, isInternal, mailboxContext, null, messagesId);
        final long destFolderId = 950L;
        AccountAndIdParams<Long> params = new AccountAndIdParams<>(destFolderId, mailboxContext.getProfile().getLogin());
        LoadFolderDirect loadDestFolder = new LoadFolderDirect(context, params);
        // Put at the front of the queue so it runs before commands queued earlier.
        addCommandAtFront(loadDestFolder);
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof LoadFolderDirect) {
            AsyncDbHandler.CommonResponse<MailBoxFolder, ?> response = (AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) result;
            // A missing response, a failed one or an empty folder object all count as a missing
            // destination.
            if (response == null || response.isFailed() || response.getObj() == null) {
                // The id is read back from the command's params, so the error carries the id that
                // was requested.
                long destFolderId = (Long) ((LoadFolderDirect) command).getParams().getId();
                abortWithStatus(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(destFolderId));
            } else {
                setFolder((MailBoxFolder) response.getObj());
            }
        }
        return result;
    }
}
