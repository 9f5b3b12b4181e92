/*
 * Moves messages given by id from their folders into one target folder and then reports the ids
 * they have after the move. The parent groups the UIDs by source folder; when the store is
 * available, one ImapMoveMessageCommand is queued for each source folder, followed by one database
 * command that turns the gathered UID mappings back into message ids. Each successful move adds
 * its mappings to a single UidMatcher that the retrace command was given when it was built. The
 * retrace result completes the group and is what getMessageIds returns.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MoveOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

class ImapMoveMessageCommandGroup extends UidsGroupingImapCommandGroup implements MoveOperation {

    public ImapMoveMessageCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, boolean isImapOnly, MailboxContext mailboxContext, MailBoxFolder folder, String messageIds[]) {
        super(context, activationStateProvider, isImapOnly, mailboxContext, messageIds);
        // An empty array until retrace succeeds, so getMessageIds returns no ids before then.
        retracedUids = new String[0];
        this.folder = folder;
        uidMatcher = new UidMatcher();
        this.context = context;
    }

    /**
     * The target is read only in onStoreAvailable, so a change has effect only before that call.
     */
    protected void setFolder(MailBoxFolder folder) {
        this.folder = folder;
    }

    protected Object onExecuteCommand(Command cmd, ExecutorSelector executor) {
        Object result = super.onExecuteCommand(cmd, executor);
        if(cmd instanceof ImapMoveMessageCommand) {
            CommandStatus status = (CommandStatus)result;
            // A failed move adds no mappings and does not stop the group; only the retrace outcome
            // decides the final status.
            if(status instanceof CommandStatus.OK)
                uidMatcher.putAll((UidMatcher)status.getData());
        } else
        if(cmd instanceof RetraceImapMessagesUidsDbCmd)
            if(result != null) {
                // The retrace response's object is taken as the String array of ids after the
                // move.
                retracedUids = (String[])((AsyncDbHandler.CommonResponse)result).getObj();
                setResult(new CommandStatus.OK());
            } else {
                setResult(new CommandStatus.ERROR());
            }
        return result;
    }

    @Override
    public String[] getMessageIds() {
        // A copy is returned, so callers cannot change the stored ids.
        return Arrays.copyOf(retracedUids, retracedUids.length);
    }

    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // One move command per source folder: the map key is the source folder name and the value
        // its UID list.
        for (Iterator it = getUidsByFolder().entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            ImapMoveMessageCommand.Params cmdParams = new ImapMoveMessageCommand.Params(toLongArray((List) entry.getValue()), (String)entry.getKey(), folder.getFullName());
            ImapMoveMessageCommand moveCmd = new ImapMoveMessageCommand(cmdParams, store);
            addCommand(moveCmd);
        }

        ReferenceRepoFactory repoFactory = ReferenceTableStateKeeper.from(context).getReferenceRepoFactory();
        // The matcher is handed over as the same object that the move commands later fill, and
        // retrace is queued after all moves.
        ru.pelraro.data.cmd.imap.RetraceImapMessagesUidsDbCmd.Params retraceCommandParams = new ru.pelraro.data.cmd.imap.RetraceImapMessagesUidsDbCmd.Params(uidMatcher, folder.getAccountName(), getUids());
        ru.pelraro.data.cmd.imap.RetraceImapMessagesUidsDbCmd retraceCmd = new ru.pelraro.data.cmd.imap.RetraceImapMessagesUidsDbCmd(context, retraceCommandParams, repoFactory);
        addCommand(retraceCmd);
    }

    private MailBoxFolder folder;
    private String retracedUids[];
    private UidMatcher uidMatcher;
    private Context context;
}
