/*
 * Syncs search results through a SearchCheckNew capped by the snippet limit from Limits, running
 * on the single-command executor named "SYNC".
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.Limits;

public class SyncSearchCommand extends SyncMailItemsCommand<MailMessage, MailboxSearch, MailboxSearch> {

    public SyncSearchCommand(Context context, LoadMailsParams params, RequestInitiator initiator) {
        super(context, params, initiator);
    }

    @Override
    protected CheckNewBase createCheckNew(Context context, LoadMailsParams params, RequestInitiator requestInitiator) {
        return new SearchCheckNew(context, params, Limits.from(getContext()).getSnippetLimit(), requestInitiator);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("SYNC");
    }

    @Override
    public SyncMailItemsCommand copy() {
        return new SyncSearchCommand(getContext(), (LoadMailsParams) getParams(), getInitiator());
    }
}
