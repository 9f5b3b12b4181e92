package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.logic.cmd.MassOperationCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

/**
 * Sends the ids of locally changed mails to the server in chunks. The subclass queues the
 * selection of changed mails; each chunk gets one server command, and once the server accepted a
 * chunk the subclass's local step runs for that chunk's ids.
 * <p>
 * Subclasses name the two steps in different ways; each overrides one name per step and the
 * others lead to it.
 */
public abstract class MoveMessageBaseChunkbyMessageId<T extends Command<?, ? extends CommandStatus<?>>>
        extends MassOperationCmd<String, T> {

    private final MailboxContext mMailboxContext;
    private final Map<Command<?, ?>, String[]> mChunkIds = new IdentityHashMap<>();

    public MoveMessageBaseChunkbyMessageId(Context context, MailboxContext mailboxContext, boolean isVirtual) {
        super(context, mailboxContext, isVirtual);
        mMailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    // Some subclasses read the mailbox under this name.
    public MailboxContext getMailboxProfile() {
        return mMailboxContext;
    }

    public MailboxContext getProfile() {
        return mMailboxContext;
    }

    @Override
    protected Command createOperationCommand(Object... items) {
        String[] ids = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            ids[i] = String.valueOf(items[i]);
        }
        Command command = createServerCommand(ids);
        mChunkIds.put(command, ids);
        return command;
    }

    /** Server command for one chunk of ids. */
    protected Command createServerCommand(String... ids) {
        return createMoveCommand(ids);
    }

    protected Command createMoveCommand(String... ids) {
        return createChunkCommand(ids);
    }

    protected Command createChunkCommand(String... ids) {
        return createTransportCommand(ids);
    }

    protected Command createTransportCommand(String... ids) {
        throw new IllegalStateException(getClass().getName() + " defines no server command");
    }

    /** Local step for a chunk the server accepted. */
    protected void addDatabaseCommand(String[] ids) {
        clearMessagesFlag(ids);
    }

    protected void clearMessagesFlag(String[] ids) {
        onChunkMoved(ids);
    }

    protected void onChunkMoved(String[] ids) {
        clearSpamFlags(ids);
    }

    protected void clearSpamFlags(String[] ids) {
        throw new IllegalStateException(getClass().getName() + " defines no local step");
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object response = super.onExecuteCommand(command, selector);
        if (command instanceof SelectChangedMailsCommand) {
            if (DatabaseCommandBase.statusOK(response)) {
                SelectChangedMailsCommand.Result result = (SelectChangedMailsCommand.Result)
                        ((AsyncDbHandler.CommonResponse<?, ?>) response).getObj();
                if (result != null) {
                    List<String> ids = result.getMailsIds();
                    if (ids != null && !ids.isEmpty()) {
                        executeChunked(ids.toArray(new String[0]));
                    }
                }
            }
        } else {
            String[] ids = mChunkIds.remove(command);
            if (ids != null && NetworkCommand.statusOK(response)) {
                addDatabaseCommand(ids);
            }
        }
        return response;
    }
}
