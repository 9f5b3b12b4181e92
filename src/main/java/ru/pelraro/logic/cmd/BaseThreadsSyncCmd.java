/*
 * Provides the base for pushing locally changed thread representations to the server in chunks.
 * The constructor queues a database query that selects the account's threads matching the given
 * change mask. Commands built from MarkThreadCommand or its subclasses are treated as the
 * operation commands. The mass-operation base passes items to createOperationCommand. That method
 * converts them to a typed array and hands them to the subclass's buildCommand.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.server.MarkThreadCommand;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

public abstract class BaseThreadsSyncCmd<T extends Command<?, ? extends CommandStatus<?>>> extends MassOperationCmd<MailThreadRepresentation, T> {

    private final Context context;
    private final ChangesBitmask changes;

    public BaseThreadsSyncCmd(Context context, MailboxContext mailboxContext, ChangesBitmask changes) {
        // The context and change mask are kept for subclasses, which read them through
        // getSyncContext and getChanges.
        super(context, mailboxContext, false);
        this.context = context;
        this.changes = changes;
        addCommand(new SelectLocalChangedThreadsDbCmd(context, new SelectLocalChangedThreadsDbCmd.Params(getLogin(), changes)));
    }

    @Override
    protected boolean isOperationCommand(Command command) {
        return MarkThreadCommand.class.isAssignableFrom(command.getClass());
    }

    protected Context getSyncContext() {
        return context;
    }

    protected ChangesBitmask getChanges() {
        return changes;
    }

    /**
     * Builds the operation command for one chunk of changed thread representations.
     */
    protected abstract T buildCommand(MailThreadRepresentation... entries);

    @Override
    protected Command createOperationCommand(Object... items) {
        // Every item must be a MailThreadRepresentation. Otherwise Arrays.copyOf throws
        // ArrayStoreException while building the typed array.
        return buildCommand(java.util.Arrays.copyOf(items, items.length, MailThreadRepresentation[].class));
    }
}
