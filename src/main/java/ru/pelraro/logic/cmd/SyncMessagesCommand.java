/*
 * Synchronizes plain mail messages by plugging a CheckNewEmails command into the shared sync flow,
 * and rebuilds itself when a copy is needed.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncMessagesCommand extends SyncMailItemsCommand<MailMessage, Long, MailBoxFolder> {

    public SyncMessagesCommand(Context context, LoadMailsParams<Long> resolver) {
        // Defaults to a STANDARD request, which gives MEDIUM priority, with no observer.
        this(context, resolver, RequestInitiator.STANDARD, null);
    }

    @Override
    protected CheckNewBase<MailMessage, Long, MailBoxFolder> createCheckNew(Context context, LoadMailsParams<Long> loadMailsParams, RequestInitiator rType) {
        return new CheckNewEmails(context, loadMailsParams, rType);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("SYNC");
    }

    public SyncMessagesCommand(Context context, LoadMailsParams<Long> resolver, RequestInitiator requestType, @Nullable SyncObserver observer) {
        super(context, resolver, requestType, observer);
    }

    @Override
    public SyncMailItemsCommand copy() {
        // The copy reuses the context, params, initiator and observer; it is built through the
        // non-silent base constructor, so silent is false.
        return new SyncMessagesCommand(getContext(), getParams(), getInitiator(), getObserver());
    }
}
