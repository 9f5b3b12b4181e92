/*
 * Deletes messages given as string ids, which may lie in several folders. The superclass groups
 * the UIDs into a map from folder name to UID list. Once a store is available, one
 * ImapDeleteMessagesCommand is queued per folder.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.List;
import java.util.Map;

import ru.pelraro.logic.cmd.MoveOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;

class ImapDeleteMessagesCommandGroup extends UidsGroupingImapCommandGroup implements MoveOperation {
    public ImapDeleteMessagesCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, boolean notifyOnBadAuth, MailboxContext mailboxContext, String[] uids) {
        super(context, activationStateProvider, notifyOnBadAuth, mailboxContext, uids);
        // The result starts as OK, so the group reports success unless a command or an abort
        // replaces it.
        setResult(new CommandStatus.OK());
    }

    @Override
    public String[] getMessageIds() {
        return getUids();
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        Map<String, List<Long>> uidsByFolder = getUidsByFolder();
        // One delete command per folder entry. An empty map queues nothing, and the group keeps
        // its preset OK.
        for (final Map.Entry<String, List<Long>> entry : uidsByFolder.entrySet()) {
            ImapDeleteMessagesCommand.Params params = new ImapDeleteMessagesCommand.Params(entry.getKey(), toLongArray(entry.getValue()));
            addCommand(new ImapDeleteMessagesCommand(params, store));
        }
    }
}
