/*
 * Updates masks on the given messages and threads in one command group and records pending
 * operations for their senders. The constructor queues a unique-sender lookup, then thread and
 * message mask updates with value 3 for whichever lists are non-empty. When the lookup finishes,
 * its sender set is parsed to distinct emails. InsertPendingOperationsCmd is then queued with
 * those emails, the login, the folder id and forceUpdate.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertPendingOperationsCmd;
import ru.pelraro.data.cmd.database.UpdateMessagesMaskCommand;
import ru.pelraro.data.cmd.database.UpdateThreadsMaskCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveSpamMessagesCommand extends CommandGroup {

    private final long folderId;
    private final String login;
    private final Context context;
    private final boolean forceUpdate;

    public RemoveSpamMessagesCommand(Context context, MailboxContext cfg, List messageIds, List threadIds, boolean forceUpdate) {
        this.context = context;
        this.login = cfg.getProfile().getLogin();
        this.folderId = cfg.getFolderId();
        this.forceUpdate = forceUpdate;

        GetUniqueSendersByIdsCmd.Params p = new GetUniqueSendersByIdsCmd.Params(login, folderId, messageIds, threadIds);
        addCommand(new GetUniqueSendersByIdsCmd(context, p ));
        // Both lists must be non-null because isEmpty is called on each; an empty list only skips
        // its own mask update, while the sender lookup is always queued first.
        if(!threadIds.isEmpty()) {
            UpdateThreadsMaskCommand.Params params = new UpdateThreadsMaskCommand.Params(login,
                    3, (String[]) threadIds.toArray(new String[0]), folderId, true, forceUpdate);
            addCommand(new UpdateThreadsMaskCommand(context, params));
        }
        if( !messageIds.isEmpty()) {
            UpdateMessagesMaskCommand.Params mParams = new UpdateMessagesMaskCommand.Params(login,
                    3, (String[]) messageIds.toArray(new String[0]), true, forceUpdate);
            addCommand(new UpdateMessagesMaskCommand(context, mParams));
        }

    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executor) {
        Object result = super.onExecuteCommand(command, executor);
        if (command instanceof GetUniqueSendersByIdsCmd) {
            String[] emails = extractSenderEmails(result);
            // A null here, from a non-Set result or an empty set, marks the group ERROR and queues
            // no pending operations.
            if (emails != null) {
                InsertPendingOperationsCmd.Params insertPendingOperationParams = new InsertPendingOperationsCmd.Params(emails, login, folderId, forceUpdate);
                addCommand(new InsertPendingOperationsCmd(context, insertPendingOperationParams));
            } else {
                setResult(new CommandStatus.ERROR());
            }
        }
        // A failed sender lookup stays the group's result; the mask updates after it do not replace it.
        if (!(getResult() instanceof CommandStatus.ERROR)) {
            // Otherwise each finished command's result replaces the group result, so the group
            // ends with the last command's result.
            setResult(result);
        }
        return result;
    }

    private String[] extractSenderEmails(Object result) {
        String[] emails = null;
        if(result instanceof Set) {
            Set senders = (Set) result;
            // An empty set returns null rather than an empty array, so having no senders counts as
            // a failure.
            if(senders.size() > 0) {
                emails = parseSenderEmails(senders);
            }
        }
        return emails;
    }

    private String[] parseSenderEmails(Collection senders) {
        ParsedAddress address;
        // A HashSet collapses senders that parse to the same email; two addresses sharing one
        // email give a one-element array.
        Set<String> emails = new HashSet<>();
        for(Object sender : senders) {
            address = new ParsedAddress((String) sender);
            emails.add(address.getEmail());
        }
        return emails.toArray(new String[emails.size()]);
    }

}
