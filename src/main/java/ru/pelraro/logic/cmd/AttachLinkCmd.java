/*
 * Loads the links for a message's attachments and then saves them against the message content. It
 * runs any dependency commands passed in first. When the load succeeds it queues a database
 * update, and the command's result is set only once that update succeeds.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateAttachLinksCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;

public class AttachLinkCmd extends DependentStatusCmd {

    private final MailMessageContent content;

    public AttachLinkCmd(Context context, MailboxContext mailboxContext, MailMessageContent content, Command... depends) {
        // The login and folder state are taken from the mailbox context and handed to the
        // dependent-status base along with the load command class.
        super(context, AttachLinkLoadCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));

        // Dependency commands are queued in the order given, ahead of any update added later.
        for (Command depend : depends) {
            addCommand(depend);
        }
        this.content = content;
    }

    @Override
    protected Object onExecuteCommand(final Command command, final ExecutorSelector selector) {
        Object o = super.onExecuteCommand(command, selector);
        if (command instanceof AttachLinkLoadCommand) {
            // A failed load queues nothing more, so no update runs and no result is set here.
            if (NetworkCommand.statusOK(o)) {
                AttachLinkLoadCommand.Result data = ((CommandStatus.OK<AttachLinkLoadCommand.Result>) o).getData();
                // The links are copied into a fresh ArrayList before being passed to the update
                // command.
                addCommand(new UpdateAttachLinksCommand(getContext(),
                        new UpdateAttachLinksCommand.Params(content, new ArrayList<>(data.getAttachLinks()))));
            }
        } else if (command instanceof UpdateAttachLinksCommand) {
            // The result is set only from a successful update. If the update fails, the result
            // stays unset by this class.
            if (DatabaseCommandBase.statusOK(o)) {
                setResult(o);
            }
        }
        return o;
    }
}
