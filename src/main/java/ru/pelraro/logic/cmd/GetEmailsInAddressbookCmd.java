/*
 * Runs one database query that finds address-book emails for given mail ids or thread ids, and
 * reports its progress to listeners. The static factories build the query either by mail ids or by
 * thread ids in the context's current folder, and the package-private constructor queues it.
 * Observers get STARTED, then NEED_SHOW_PROGRESS only when the result takes longer than one
 * second, then FINISH. A valid response replaces the set returned by getEmails.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByMailIds;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByThreadsIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Log;

public class GetEmailsInAddressbookCmd extends AuthorizedCommandImpl
        implements ProgressObservable<GetEmailsInAddressbookCmd.ProgressData> {
    private static final Log log = Log.getLog(GetEmailsInAddressbookCmd.class.getSimpleName());
    /**
     * Starts empty and is replaced rather than merged, so a failed or null-object response leaves
     * an empty set.
     */
    private Set<String> emails = new HashSet<>();
    /**
     * The copy-on-write list lets notifyObservers iterate while listeners are added or removed
     * without ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ProgressListener> observers = new CopyOnWriteArrayList<>();

    GetEmailsInAddressbookCmd(Context context, MailboxContext mailboxAccess, ProgressListener<ProgressData> observer, GetEmailsInAddressbookBase getEmailsCmd) {
        super(context, MailboxContextUtil.getLogin(mailboxAccess), MailboxContextUtil.getFolderState(mailboxAccess));
        addObserver(observer);
        addCommand(getEmailsCmd);
    }

    public static GetEmailsInAddressbookByMailIds createByMailIds(Context context, MailboxContext mailboxAccess, String[] mailIds) {
        String login = mailboxAccess.getProfile().getLogin();
        GetEmailsInAddressbookBase.Params params = new GetEmailsInAddressbookBase.Params(login, mailIds);
        return new GetEmailsInAddressbookByMailIds(context, params);
    }

    public static GetEmailsInAddressbookByThreadsIds createByThreadsIds(Context context, MailboxContext mailboxAccess, String[] threadsIds) {
        String login = mailboxAccess.getProfile().getLogin();
        long folderId = mailboxAccess.getFolderId();
        GetEmailsInAddressbookByThreadsIds.Params params = new GetEmailsInAddressbookByThreadsIds.Params(login, folderId, threadsIds);
        return new GetEmailsInAddressbookByThreadsIds(context, params);
    }

    /**
     * Waits up to one second first; on timeout it announces NEED_SHOW_PROGRESS and falls back to
     * the parent's wait. Errors and cancellation set the result, drop the remaining queued
     * commands and return null. A 0.2 s query sends STARTED, FINISH, while a 3 s query sends
     * STARTED, NEED_SHOW_PROGRESS, FINISH.
     */
    @Override
    protected Object getResultFromFuture(ObservableFuture future) {
        notifyObservers(ProgressData.STARTED);
        Object result = null;
        try {
            result = future.getOrThrow(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            setResult(new CommandStatus.ERROR<>(e));
            removeAllCommands();
        } catch (CancellationException e) {
            e.printStackTrace();
            setResult(new CommandStatus.CANCELLED<>());
            removeAllCommands();
        } catch (TimeoutException e) {
            notifyObservers(ProgressData.NEED_SHOW_PROGRESS);
            result = super.getResultFromFuture(future);
        }
        notifyObservers(ProgressData.FINISH);
        return result;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof GetEmailsInAddressbookBase) {
            // The cast assumes the query returns a CommonResponse; a failed response or a null
            // object leaves emails unchanged.
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            if (response != null && isResponseValid(response)) {
                emails = (Set<String>) response.getObj();
                log.d("in addressbook emails =" + Arrays.toString(emails.toArray()));
            }
        }
        return result;
    }

    private boolean isResponseValid(AsyncDbHandler.CommonResponse response) {
        return response.getObj() != null && !response.isFailed();
    }

    /**
     * Null listeners may be registered and are skipped here.
     */
    public void notifyObservers(ProgressData object) {
        for (ProgressListener observer : observers) {
            if (observer != null) {
                observer.updateProgress(object);
            }
        }
    }

    @Override
    public void addObserver(ProgressListener observer) {
        observers.add(observer);
    }

    public Set<String> getEmails() {
        return emails;
    }

    public enum ProgressData {
        STARTED,
        NEED_SHOW_PROGRESS,
        FINISH
    }

    /**
     * Returns the live list, so changes made through it affect later notifications.
     */
    @Override
    public List getObservers() {
        return observers;
    }

    @Override
    public void removeObserver(ProgressListener observer) {
        observers.remove(observer);
    }
}
