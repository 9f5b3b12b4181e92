/*
 * Collects the messages of the threads in the current folder into one list. The constructor queues
 * a select of up to 0x14 (20) threads, and the returned threads wait in a queue. Messages are then
 * selected one thread at a time through the subclass's command. When the group has run, the
 * gathered messages are sorted unread first for the folder and returned as the result.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.cmd.database.SelectThreadsInFolderDbCmd;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class BaseMailsInThreadsInFoldersSelectCmd extends CommandGroup {

    private final MailboxContext mailboxContext;
    /**
     * Accumulates messages from every thread processed. It is returned as the group's result after
     * sorting.
     */
    private final List mails;
    /**
     * Threads waiting for their message select. They are polled one at a time, so only one thread
     * query is queued at once.
     */
    private final Queue threadQueue;
    private final Context context;

    public BaseMailsInThreadsInFoldersSelectCmd(MailboxContext mailboxContext, Context context) {
        mails = new ArrayList();
        threadQueue = new LinkedList();
        this.mailboxContext = mailboxContext;
        this.context = context;
        addCommand(new SelectThreadsInFolderDbCmd(context, new SelectThreadsInFolderDbCmd.Params(mailboxContext.getFolderId(), mailboxContext.getProfile().getLogin(), 0x14)));
    }

    private void sortUnreadFirst() {
        Collections.sort(mails, new UnreadFirstMailsComparator(getMailboxContext().getFolderId()));
    }

    private void requestNextThread() {
        if (!threadQueue.isEmpty()) {
            MailThreadRepresentation rep = (MailThreadRepresentation) threadQueue.poll();
            addCommand(createThreadMessagesCmd(new SelectMessagesInThreadDbCmd.Params(mailboxContext.getProfile().getLogin(), rep.getMailThread().getId(), 0x14)));
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) {
        super.onExecute(executorSelector);
        // Sorting happens only after the parent's execution returns, and the same list instance is
        // then returned.
        sortUnreadFirst();
        return mails;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if ((command instanceof SelectThreadsInFolderDbCmd) && result != null) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            // A missing or empty thread list queues nothing more, so the result is an empty list.
            if (response.getList() != null && response.getList().size() > 0) {
                threadQueue.addAll(response.getList());
                requestNextThread();
            }
        } else if (command instanceof SelectMessagesInThreadDbCmd) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            if (response != null && response.getList() != null) {
                mails.addAll(response.getList());
            }
            // The next thread is requested even when this select returned nothing, so one empty or
            // failed thread does not end the walk.
            requestNextThread();
        }
        return result;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * Subclasses choose which select runs for each thread. The params carry the login, the thread
     * id and a limit of 0x14.
     */
    protected abstract SelectMessagesInThreadDbCmd createThreadMessagesCmd(SelectMessagesInThreadDbCmd.Params params);
}
