/*
 * Runs a mass operation over messages found by a changed-mails selection. After each command runs,
 * onExecuteCommand checks for a successful SelectChangedMailsCommand with a non-empty mail list
 * and passes those mails to processMessages, which by default calls executeChunked. Each chunk is
 * turned into a command by createOperationCommand, which retypes the item array and hands it to
 * the subclass's createMarkCommand.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.MassOperationCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public abstract class MoveMessageBaseChunkbyMessage <T extends Command<?, ? extends CommandStatus<?>>> extends MassOperationCmd<MailMessage, T>{

    private static final Log log = Log.getLog("MoveMessageBaseChunkbyMessage");

    public MoveMessageBaseChunkbyMessage(Context context, MailboxContext mailboxContext, boolean isVirtual) {
        super(context, mailboxContext, isVirtual);
    }

    /**
     * Builds the operation command for one chunk of messages.
     */
    protected abstract T createMarkCommand(MailMessage... messages);

    @Override
    protected Command createOperationCommand(Object... items) {
        // Arrays.copyOf with MailMessage[].class makes a new array of that runtime type, so a
        // non-MailMessage item throws ArrayStoreException here, before createMarkCommand is
        // called.
        return createMarkCommand(java.util.Arrays.copyOf(items, items.length, MailMessage[].class));
    }

    /**
     * Runs the operation over the selected messages in chunks; subclasses add what follows it.
     */
    protected void processMessages(MailMessage... messages) {
        executeChunked(messages);
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        // The parent runs first and its response is returned unchanged, so the extra processing
        // below only adds work and never alters what the caller receives.
        Object response = super.onExecuteCommand(command, selector);
        if (command instanceof SelectChangedMailsCommand) {
            if (DatabaseCommandBase.statusOK(response)) {
                // This cast is reached only after statusOK succeeds, and it relies on such a
                // response being a CommonResponse whose payload is a Result.
                SelectChangedMailsCommand.Result result = (SelectChangedMailsCommand.Result) ((AsyncDbHandler.CommonResponse<?, ?>) response).getObj();
                // A null result or an empty list skips processMessages, so no operation starts on
                // zero messages.
                if (result != null && result.getMails().size() > 0) {
                    processMessages(result.getMails().toArray(new MailMessage[0]));
                }
            }
        }
        return response;
    }

}
