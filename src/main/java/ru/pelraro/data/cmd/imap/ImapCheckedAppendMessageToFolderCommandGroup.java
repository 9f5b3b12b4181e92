/*
 * Appends a MIME message to an IMAP folder, but first checks whether it is already there. When the
 * store becomes available, an ImapCheckMessageInFolder is queued before the parent's
 * onStoreAvailable runs, so anything the parent queues comes after the check. A true check result
 * empties the queue and ends with OK. A failed check aborts with its status. A missing target
 * folder is also turned into OK rather than an error.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapCheckedAppendMessageToFolderCommandGroup extends ImapAppendMessageToFolderCommandGroup {
    public ImapCheckedAppendMessageToFolderCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, boolean notifyOnBadAuth, MailboxContext mailboxContext, long folderId, MimeMessage message, Flags.Flag[] flags) {
        super(context, activationStateProvider, notifyOnBadAuth, folderId, message, flags, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
    }

    @Override
    protected void reportFolderNotExist(long id) {
        // Clearing the queue and setting OK makes a missing folder end the group as a success,
        // with no further commands run.
        removeAllCommands();
        setResult(new CommandStatus.OK());
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof ImapCheckMessageInFolder) {
            CommandStatus<Boolean> status = (CommandStatus<Boolean>) result;
            if (status instanceof CommandStatus.OK) {
                // A true result from the check drops every command still queued, including the
                // append, and the group reports OK.
                if (status.getData()) {
                    removeAllCommands();
                    setResult(new CommandStatus.OK());
                }
            } else {
                // Any status other than OK from the check, such as ERROR or CANCELLED, becomes the
                // group's abort status unchanged.
                abortWithStatus(status);
            }
        }

        return result;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        ImapCheckMessageInFolder.Params params = new ImapCheckMessageInFolder.Params(getMessage(), getFolderFullName());
        addCommand(new ImapCheckMessageInFolder(store, params));
        // The check is queued before the superclass runs, so it executes ahead of whatever the
        // superclass queues.
        super.onStoreAvailable(store);
    }
}
