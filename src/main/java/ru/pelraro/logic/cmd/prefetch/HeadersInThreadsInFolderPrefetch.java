/*
 * Walks up to 20 threads of the current folder and syncs headers for those that look incomplete
 * locally. Threads are selected, queued, and handled one at a time. For a thread with a positive
 * message count, its messages in its folder are counted. A sync is queued when fewer than 20 and
 * fewer than the thread's count are stored. After a count that needs no sync, or after a sync
 * finishes, the next thread is taken, and currentThread is shared between these steps.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountThreadMessagesInFolderDbCmd;
import ru.pelraro.data.cmd.database.SelectThreadsInFolderDbCmd;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncThreadMessagesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class HeadersInThreadsInFolderPrefetch extends OrdinaryPrefetch {

    private final Queue threadQueue = new LinkedList();
    /**
     * The thread being handled now. It is read when its count arrives and when its sync is built,
     * so only one thread is in flight at a time.
     */
    private MailThreadRepresentation currentThread;

    public HeadersInThreadsInFolderPrefetch(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
        addCommand(new SelectThreadsInFolderDbCmd(context, new SelectThreadsInFolderDbCmd.Params(mailboxContext.getFolderId(), mailboxContext.getProfile().getLogin(), 20)));
    }

    private void loadNextThread() {
        if (!threadQueue.isEmpty()) {
            currentThread = (MailThreadRepresentation) threadQueue.poll();
            if (currentThread.getMessagesCount() > 0) {
                addCommand(new CountThreadMessagesInFolderDbCmd(getContext(), new CountThreadMessagesInFolderDbCmd.Params(getLogin(), currentThread.getMailThread().getId(), currentThread.getFolderId())));
            } else {
                // Threads that report no messages are skipped by recursion, which adds one stack
                // frame for each skipped thread in a row.
                loadNextThread();
            }
        }
    }

    private void syncThreadMessages() {
        SyncCommandBuilder builder = SyncCommandBuilder.from(getContext()).withRequestInitiator(RequestInitiator.BACKGROUND);
        LoadMailsParams params = new LoadMailsParams(getMailboxContext(), CommonDataManager.from(getContext()), currentThread.getMailThread().getId(), 0, 20);
        addCommand(builder.createSyncThreadMessagesCommand(params));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        if ((command instanceof SelectThreadsInFolderDbCmd) && result != null) {
            final AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            if (response.getList() != null) {
                threadQueue.addAll(response.getList());
                loadNextThread();
            }
        } else if ((command instanceof CountThreadMessagesInFolderDbCmd) && result != null) {
            final AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            // Example: a thread of 15 messages with 9 stored here is synced. With 15 stored, or
            // with 20 or more stored, it is skipped.
            if (response.getCount() < 20 && response.getCount() < currentThread.getMessagesCount()) {
                syncThreadMessages();
            } else {
                loadNextThread();
            }
        } else if (command instanceof SyncThreadMessagesCommand) {
            // Advances whatever the sync's result was, so a failed sync does not stop the
            // remaining threads.
            loadNextThread();
        }
        return result;
    }
}
