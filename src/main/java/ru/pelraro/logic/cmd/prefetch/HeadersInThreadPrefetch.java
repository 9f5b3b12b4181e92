/*
 * Fetches headers for one thread from the server when few are stored locally. It first counts the
 * thread's messages in the database. If that count succeeded and is below 20, it queues a
 * background sync of the thread's first 20 messages, built by SyncCommandBuilder.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountThreadMessagesDbCmd;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class HeadersInThreadPrefetch extends OrdinaryPrefetch {

    private final String threadId;

    public HeadersInThreadPrefetch(Context context, MailboxContext mailboxContext, String str) {
        super(context, mailboxContext);
        threadId = str;
        addCommand(new CountThreadMessagesDbCmd(context, new AccountAndIDParams(str, mailboxContext.getProfile().getLogin())));
    }

    public String getThreadId() {
        return threadId;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        if (command instanceof CountThreadMessagesDbCmd) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            // Example: 7 stored messages trigger a sync. With 20 or more, a null response, or an
            // error, nothing else is queued and the group ends after the count.
            if (response != null && response.getCount() < 20 && response.getError() == null) {
                SyncCommandBuilder builder = SyncCommandBuilder.from(getContext()).withRequestInitiator(RequestInitiator.BACKGROUND);
                // Offset 0 and limit 20 request the first page of the thread.
                LoadMailsParams params = new LoadMailsParams(getMailboxContext(), CommonDataManager.from(getContext()), threadId, 0, 20);
                addCommand(builder.createSyncThreadMessagesCommand(params));
            }
        }
        return result;
    }
}
