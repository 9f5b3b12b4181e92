/*
 * Syncs the messages of one mail thread by pairing the generic item sync with
 * CheckNewThreadMessages as its new-item check. It asks for the single-command executor named
 * SYNC, and copy builds a fresh command with the same context, params and initiator.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncThreadMessagesCommand extends SyncMailItemsCommand<MailMessage, String, MailThread> {

    public SyncThreadMessagesCommand(Context context, LoadMailsParams item, RequestInitiator requestInitiator) {
        super(context, item, requestInitiator);
    }

    @Override
    protected CheckNewItemsBase createCheckNew(Context context, LoadMailsParams params, RequestInitiator requestInitiator) {
        return new CheckNewThreadMessages(context, params, requestInitiator);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Requests the single-command executor registered under SYNC rather than a general one.
        return executorSelector.getSingleCommandExecutor("SYNC");
    }

    @Override
    public SyncMailItemsCommand copy() {
        return new SyncThreadMessagesCommand(getContext(), (LoadMailsParams) getParams(), getInitiator());
    }
}
