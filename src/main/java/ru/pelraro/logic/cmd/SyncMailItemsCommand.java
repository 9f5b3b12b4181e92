/*
 * Runs a mail synchronization as a server command. The outer command builds a type-specific
 * check-new command through createCheckNew and wraps it in the nested SyncCmd. In onExecute it
 * runs that command at a priority derived from the request initiator, blocks until it ends, and
 * turns its status into this command's result with the check-new data attached. SyncCmd chains its
 * own nested commands: it counts offline changes and pushes them to the server in up to five
 * rounds. Then it queues the check-new command and meta-thread folder loading, and finally the
 * synced-account query that refreshes push settings. The currentFuture field, guarded by the
 * command's lock, lets a cancel reach the running sync.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.database.SelectAccountWithSyncedStatus;
import ru.pelraro.data.cmd.database.SelectChangedMessagesCommand;
import ru.pelraro.data.cmd.database.SelectChangedThreadsRepresentationsCommand;
import ru.pelraro.data.cmd.database.SelectOfflineChangesCount;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.database.metathreads.LoadMetaThreadFolders;
import ru.pelraro.data.cmd.imap.ImapMarkMailsCommandGroup;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SendPushSettingsNotCommittedCmd;
import ru.pelraro.data.cmd.server.UpdateLocalPushSettingsCmd;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.logic.cmd.sync.SyncPendingActionsCommandGroup;
import ru.pelraro.logic.cmd.sync.threads.SyncMarkedThreadsCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.BaseDependentStatusCmd;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Log;

/**
 * Subclasses supply createCheckNew and copy; T, ID and P are passed straight through to
 * CheckNewBase.
 */
public abstract class SyncMailItemsCommand<T extends Identifier<String>, ID extends Comparable<ID>, P extends Identifier<?>> extends ServerCommandBase<LoadMailsParams<ID>, EmptyResult> implements Copyable<SyncMailItemsCommand> {

    /**
     * Created once in the constructor; it holds all per-sync state, and onExecute runs this
     * instance.
     */
    private final SyncCmd syncCommand;
    private final Priority priority;
    private final Log log;
    private final RequestInitiator initiator;
    private final SyncObserver observer;
    private final boolean silent;

    /**
     * Future of the running SyncCmd; written in onExecute and read in onCancelled, both under the
     * lock on this command, so a cancel can reach a sync already in progress.
     */
    private ObservableFuture<?> currentFuture;

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> resolver, RequestInitiator initiator) {
        this(context, resolver, initiator, false);
    }

    /**
     * True when the result is one of the listed auth, access, redirect, cancellation, not-run or
     * missing-message statuses, or when the command reports itself cancelled; any other result, an
     * OK included, gives false.
     */
    public static boolean isFailedStatus(Command cmd) {
        Object result = cmd.getResult();
        return result instanceof NetworkCommandStatus.NO_AUTH || result instanceof NetworkCommandStatus.NO_AUTH_MULTIPLE ||
                result instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED ||
                result instanceof NetworkCommandStatus.REDIRECT || result instanceof CommandStatus.CANCELLED ||
                result instanceof NetworkCommandStatus.AUTH_CANCELLED || result instanceof CommandStatus.NOT_EXECUTED ||
                result instanceof CommandStatus.NOT_COMPLETED || result instanceof NetworkCommandStatus.BAD_SESSION ||
                result instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN || result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED ||
                result instanceof MailCommandStatus.NO_HEADER || result instanceof MailCommandStatus.NO_BODY ||
                result instanceof MailCommandStatus.NO_MSG || cmd.isCancelled();
    }

    protected SyncCmd createSyncCmd(Context context, LoadMailsParams<ID> resolver, CheckNewBase<T, ID, P> checkNewEmails, SyncObserver observer) {
        return new SyncCmd<>(context, resolver.getMailboxContext(), checkNewEmails, observer);
    }

    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, SyncCacheController.class);
    }

    /**
     * MANUAL and STANDARD give MEDIUM, BACKGROUND gives LOW, and any other value throws; the
     * constructor calls this, so such a command cannot be built. A null initiator fails in the
     * switch with a NullPointerException.
     */
    public Priority priorityFor(final RequestInitiator requestType) {
        switch (requestType) {
            case MANUAL:
            case STANDARD:
                return Priority.MEDIUM;
            case BACKGROUND:
                return Priority.LOW;
            default:
                throw new IllegalArgumentException("Unexpected request initiator: " + requestType);
        }
    }

    public RequestInitiator getInitiator() {
        return initiator;
    }

    public SyncObserver getObserver() {
        return observer;
    }

    protected boolean isSilent() {
        return silent;
    }

    @Override
    protected void onCancelled() {
        // Locks with the store in onExecute so the future read here is the one onExecute
        // published; the result becomes CANCELLED even when no future has been stored yet.
        synchronized (this) {
            log.w("Sync cancelled");
            if (currentFuture != null) {
                currentFuture.cancel();
            }
            setResult(new CommandStatus.CANCELLED());
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // SyncMessagesCommand asks for this same named single-command executor.
        return selector.getSingleCommandExecutor("SYNC");
    }

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> resolver,
                                RequestInitiator initiator, final boolean silent) {
        this(context, resolver, initiator, null, silent);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            // Starts SyncCmd; the future is published under the lock before the blocking wait
            // below, so onCancelled can cancel it while this thread waits.
            ObservableFuture<?> future = syncCommand.execute(selector, priority);
            synchronized (this) {
                currentFuture = future;
            }

            // Blocks until the nested sync ends; a failure surfaces as ExecutionException and an
            // interrupt as InterruptedException, both turned into an ERROR status below.
            Object result = future.getOrThrow();
            log.i("Sync cmd exited with result " + result);
            // A non-OK status from SyncCmd is returned as is. The NOT_MODIFIED test is reached
            // only for a result that already passed as OK, so it must come before the plain OK
            // case; both success cases carry the data SyncCmd copied in onCheckNewFinished.
            if (!(result instanceof CommandStatus.OK)) {
                return (CommandStatus<?>) result;
            } else if (result instanceof CommandStatus.NOT_MODIFIED) {
                return new CommandStatus.NOT_MODIFIED(SyncCmd.getCheckResult(syncCommand));
            } else {
                return new CommandStatus.OK(SyncCmd.getCheckResult(syncCommand));
            }
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR(e);
        }
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // The real outcome is the status from onExecute; this response hook only yields an empty
        // result.
        return new EmptyResult();
    }

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> resolver, RequestInitiator requestType, SyncObserver observer) {
        this(context, resolver, requestType, observer, false);
    }

    /**
     * Called from the base constructor, before subclass field initializers have run, so an
     * implementation should build the command from its arguments alone.
     */
    protected abstract CheckNewBase<T, ID, P> createCheckNew(Context context, LoadMailsParams<ID> loadMailsParams, RequestInitiator rType);

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> resolver,
                                RequestInitiator requestType, SyncObserver observer, boolean silent) {
        super(context, resolver);
        this.silent = silent;
        initiator = requestType;
        // getMailboxContext() is dereferenced while building this message, so a resolver without a
        // mailbox context fails construction.
        String message = String.format("%s started. Request type: %s, range %d:%d, containerId: %s, account: %s",
                getClass().getSimpleName(), requestType, resolver.getOffset(), resolver.getLimit(),
                resolver.getContainerId(), resolver.getMailboxContext().getProfile());
        log = Log.getLog("SyncMailItemsCommand");
        log.i(message);

        // The check-new command must exist before createSyncCmd wraps it; priorityFor runs after
        // both and may still throw for an unexpected initiator.
        CheckNewBase<T, ID, P> checkNewEmails = createCheckNew(context, resolver, requestType);

        this.observer = observer;
        syncCommand = createSyncCmd(context, resolver, checkNewEmails, observer);
        priority = priorityFor(requestType);
        // Initial status until onExecute or onCancelled replaces it.
        setResult(new CommandStatus.NOT_EXECUTED());
    }

    /**
     * Nested command group whose queue grows as results arrive: onExecuteCommand looks at each
     * finished command and decides what to queue next, rather than fixing every step up front.
     */
    static class SyncCmd<T extends Identifier<String>, P extends Identifier<?>> extends DependentStatusCmd {
        /**
         * Handed to the DependentStatusCmd constructor as the classes of commands it treats as
         * dependents.
         */
        @SuppressWarnings({"RawUseOfParameterizedType"})
        private static final Class[] dependentCommandClasses = {
                SyncPendingActionsCommandGroup.class,
                SyncMovedThreadsCmd.class,
                SyncMarkedThreadsCmd.class,
                MarkMailsCmd.class,
                SyncMarkSpamRequest.class,
                MarkNoSpamRequest.class,
                SyncUnsubscribeMessageRequest.class,
                SyncFoldersWithMoveFlagCommand.class,
                ImapMarkMailsCommandGroup.class,
                CheckNewBase.class};
        private final MailboxContext mailboxContext;
        private final Log log;
        /**
         * Queued when offline changes are exhausted; the same instance builds nested checks in
         * addChangedCommands and marks the main check in onCheckNewFinished.
         */
        private final CheckNewBase checkNewCommand;
        private final SyncObserver observer;
        /**
         * Number of rounds of local changes sent; onOfflineChangesCounted stops sending at five.
         * Example: if changes remain after rounds 0 to 4, this is 5, and the next count with
         * pending changes logs an error and goes on to checking new mail.
         */
        private int iterationCount = 0;

        /**
         * Set by requestMetaThreads until LoadMetaThreadFolders finishes; while set,
         * selectSyncedAccount waits and requestMetaThreads queues no second load.
         */
        private boolean metaThreadsRequested;
        /**
         * Makes selectSyncedAccount queue the account query at most once per SyncCmd.
         */
        private boolean accountSelected;
        /**
         * Filled by onCheckNewFinished and read by the outer command through getCheckResult after
         * the sync ends.
         */
        private final CheckNewBase.ResultCheckNewHolder checkResult = new CheckNewBase.ResultCheckNewHolder();
        /**
         * Sorted sets, so a folder or thread id collected from several results counts once;
         * emptied by clearChanges after each batch of nested checks.
         */
        private final Set changedFolderIds = new TreeSet();
        private final Set changedThreadIds = new TreeSet();
        /**
         * Transport sync-changes commands of the latest round; empty until sendLocalChanges, so
         * before then the round checks in onExecuteCommand match nothing.
         */
        private List pendingCommands = Collections.emptyList();

        protected SyncCmd(Context context, MailboxContext mailboxContext, CheckNewBase<T, ?, ?> getNewEmail) {
            this(context, mailboxContext, getNewEmail, null);
        }

        static CheckNewBase.ResultCheckNewHolder getCheckResult(SyncCmd cmd) {
            return cmd.checkResult;
        }

        private void addChangedCommands() {
            // The check-new command builds nested checks covering the collected folders and
            // threads, and each one is queued on this group.
            List<Command> cmds = checkNewCommand.createNestedChecks(changedFolderIds, changedThreadIds);
            for (Command command : cmds) {
                addCommand(command);
            }
        }

        /**
         * Must follow addChangedCommands so the same ids are not checked again in a later batch.
         */
        private void clearChanges() {
            changedThreadIds.clear();
            changedFolderIds.clear();
        }

        /**
         * Queues the nested checks of the changed folders and threads collected so far, then
         * forgets them.
         */
        protected void syncChangedFolders() {
            addChangedCommands();
            clearChanges();
        }

        private AccountInfo createAccountInfo() {
            return new AccountInfo(getLogin(), CommonDataManager.from(getContext()));
        }

        /**
         * Folder ids of changed messages, sorted and deduplicated, with -1 skipped. Example:
         * messages in folders 3, -1, 3 and 1 give [1, 3]. Each element must be a MailMessage or
         * the cast throws.
         */
        private List collectMessageFolderIds(List changedMessages) {
            Set<Long> folders = new TreeSet<>();
            for (Object message : changedMessages) {
                MailMessage msg = (MailMessage)message;
                if (msg.getFolderId() != -1) {
                    folders.add(msg.getFolderId());
                }
            }
            return new ArrayList<>(folders);
        }

        /**
         * Unlike the message variant, this keeps every representation's folder id, with no -1
         * filter.
         */
        private List collectRepresentationFolderIds(List changedThreadReps) {
            Set <Long> folders = new TreeSet<>();
            for (Object repr : changedThreadReps) {

                MailThreadRepresentation rep = (MailThreadRepresentation) repr;
                folders.add(rep.getFolderId());
            }
            return new ArrayList<>(folders);
        }

        /**
         * Thread ids of changed messages, sorted and deduplicated; messages with a null thread id
         * are skipped.
         */
        private List collectMessageThreadIds(List changedMessages) {
            Set<String> threadIds = new TreeSet<>();
            for (Object message : changedMessages) {
                MailMessage msg = (MailMessage) message;
                if (msg.getMailThreadId() != null) {
                    threadIds.add(msg.getMailThreadId());
                }
            }
            return new ArrayList<>(threadIds);
        }

        private List collectRepresentationThreadIds(List changedThreadReps) {
            Set<String> threadIds = new TreeSet<>();
            for (Object repr : changedThreadReps) {
                // The id comes from the representation's thread object, which must be non-null
                // here.
                threadIds.add(((MailThreadRepresentation) repr).getMailThread().getId());
            }
            return new ArrayList<>(threadIds);
        }

        /**
         * A non-empty list queues a local push-settings update and the transport's empty-folder
         * command; an empty or null list queues nothing.
         */
        private void onAccountSynced(AsyncDbHandler.CommonResponse resp) {
            if (resp.getList() != null && !resp.getList().isEmpty()) {
                addCommand(new UpdateLocalPushSettingsCmd(getContext(), mailboxContext));
                addCommand(obtainTransport().createEmptyFolderCommand(getContext(), mailboxContext));
            }
        }

        private void onOfflineChangesCounted(AsyncDbHandler.CommonResponse response) {
            // With no changes, or changes still left after five rounds, the sync moves on to
            // checking new mail and loading meta-thread folders. Otherwise it first queries
            // changed thread representations and messages so their folder and thread ids are
            // collected, then sends one more round. A negative count matches neither branch and
            // queues nothing.
            if (response.getCount() == 0 || (response.getCount() > 0 && iterationCount >= 5)) {
                if (response.getCount() == 0) {
                    log.i("No local changes");
                } else {
                    log.e("Has local changes, but send limit exceeded");
                }
                addCommand(checkNewCommand);
                requestMetaThreads();
            } else if (response.getCount() > 0 && iterationCount < 5) {
                // Queued ahead of the sync-changes commands, so the ids of the items about to be
                // sent are gathered in the same round.
                addCommand(new SelectChangedThreadsRepresentationsCommand(getContext(), new SelectChangedThreadsRepresentationsCommand.Params(getLogin())));
                addCommand(new SelectChangedMessagesCommand(getContext(), new ServerCommandBaseParams(createAccountInfo(), getFolderState())));
                log.i("Sending local changes to server. Iteration #" + iterationCount);
                sendLocalChanges();
            }
        }

        private void selectSyncedAccount() {
            // Runs only once, and only while no meta-thread load is outstanding;
            // LoadMetaThreadFolders calls this again after clearing the flag, so the account query
            // comes after the folder load.
            if (!accountSelected && !metaThreadsRequested) {
                accountSelected = true;
                addCommand(new SelectAccountWithSyncedStatus(getContext(), Boolean.FALSE));
            }
        }

        /**
         * The flag handed to the transport's sync-changes commands. Those commands run as parts of
         * this sync, so they are never folder-only runs of their own.
         */
        private boolean getChangesParams() {
            return false;
        }

        private boolean hasResults(AsyncDbHandler.CommonResponse resp) {
            return resp.getList() != null && !resp.getList().isEmpty();
        }

        private void sendLocalChanges() {
            // Kept as the current round so onExecuteCommand can spot a failing member and the
            // round's last command. Completion is keyed to the last transport command, not to the
            // push-settings command queued after it.
            pendingCommands = new ArrayList<>(obtainTransport().createSyncChangesCommands(getContext(), mailboxContext, getChangesParams()));
            for (Object command : pendingCommands) {
                addCommand((Command) command);
            }
            addCommand(new SendPushSettingsNotCommittedCmd(getContext(), mailboxContext));
            iterationCount++;
        }

        protected void addFolderId(Long folderId) {
            changedFolderIds.add(folderId);
        }

        protected void addFolderIds(List<Long> folderId) {
            changedFolderIds.addAll(folderId);
        }

        protected void addThreadIds(List threadIds) {
            changedThreadIds.addAll(threadIds);
        }

        protected void requestMetaThreads() {
            if (!metaThreadsRequested) {
                metaThreadsRequested = true;
                // Passes the changed-folder set object itself; the load is queued at most once
                // until its result clears the flag.
                addCommand(new LoadMetaThreadFolders(getContext(), getChangedFolderIds(), getLogin()));
            }
        }

        protected Transport obtainTransport() {
            return MailboxProfileExtKt.createTransport(mailboxContext);
        }

        protected Collection getChangedFolderIds() {
            return changedFolderIds;
        }

        protected void onCheckNewFinished(CheckNewBase cmd, CheckNewBase.ResultCheckNewHolder result) {
            // Every finished check-new copies its data here. Only the main check-new command, not
            // a nested check, replays its merge log to the observer between onSyncStarted and
            // onSyncFinished.
            checkResult.copyFrom(result);
            if (cmd == checkNewCommand && observer != null) {
                observer.onSyncStarted();
                for (MergeEvent event : (List<MergeEvent>) checkResult.getMergeLog()) {
                    event.accept(observer);
                }
                observer.onSyncFinished();
            }
        }

        /**
         * @return rule which does not propagate statuses of dependent commands to this command.
         */
        @Override
        public BaseDependentStatusCmd.DependenceRule getCustomDependenceRule() {
            return new BaseDependentStatusCmd.DependenceRule() {
                @Override
                public void mainCommandPostExecuteAction(CommandStatus status, AuthorizedCommandImpl dependentCommand) {
                    // Intentionally empty: dependent command errors are swallowed.
                }
            };
        }

        @Override
        @Nullable
        @CheckForNull
        protected Object onExecuteCommand(Command cmd, ExecutorSelector executor) {
            //noinspection unchecked
            Object result = super.onExecuteCommand(cmd, executor);

            // An OK result from a check-new command carries a ResultCheckNewHolder, and a
            // CommonResponse result is handled as an offline-change count; either way the account
            // selection is tried afterwards.
            if (cmd instanceof CheckNewBase) {
                if (NetworkCommand.statusOK(result)) {
                    CheckNewBase.ResultCheckNewHolder resultHolder = (CheckNewBase.ResultCheckNewHolder) ((CommandStatus.OK<?>) result).getData();
                    onCheckNewFinished((CheckNewBase) cmd, resultHolder);
                } else if (result instanceof AsyncDbHandler.CommonResponse) {
                    onOfflineChangesCounted((AsyncDbHandler.CommonResponse) result);
                }
                selectSyncedAccount();
            } else if (cmd instanceof SelectOfflineChangesCount && result != null) {
                onOfflineChangesCounted((AsyncDbHandler.CommonResponse) result);
            } else if (cmd instanceof SelectChangedThreadsRepresentationsCommand && result != null) {
                AsyncDbHandler.CommonResponse resp = (AsyncDbHandler.CommonResponse) result;
                if (resp.getCount() > 0) {
                    List<Long> list = collectRepresentationFolderIds(resp.getList());
                    addFolderIds(list);
                    addThreadIds(collectRepresentationThreadIds(resp.getList()));
                }
            } else if (cmd instanceof SelectChangedMessagesCommand && result != null) {
                AsyncDbHandler.CommonResponse resp = (AsyncDbHandler.CommonResponse) result;
                List<Long> list = collectMessageFolderIds(resp.getList());
                addFolderIds(list);
                addThreadIds(collectMessageThreadIds(resp.getList()));
            } else if (cmd instanceof SelectAccountWithSyncedStatus && result != null) {
                onAccountSynced((AsyncDbHandler.CommonResponse) result);
            } else if (cmd instanceof LoadMetaThreadFolders && result != null) {
                if (hasResults((AsyncDbHandler.CommonResponse) result)) {
                    // When meta-thread folders were found, folder id 0 joins the changed folders,
                    // so the nested checks queued next cover it.
                    addFolderId(((long) 0));
                }
                addChangedCommands();
                clearChanges();
                // Clearing the flag lets the following selectSyncedAccount queue the account
                // query, and allows another meta-thread load later.
                metaThreadsRequested = false;
                selectSyncedAccount();
            }
            // A member of the current round that ends with neither OK nor NOT_EXECUTED fails the
            // whole sync: its status becomes this group's result and all queued commands are
            // dropped. When the round's last transport command ends any other way, the offline
            // changes are counted again, which starts another round or the check for new mail.
            if (pendingCommands.contains(cmd) && !NetworkCommand.statusOK(result) &&
                    !(result instanceof CommandStatus.NOT_EXECUTED)) {
                log.e("Sync command " + cmd.getClass().getSimpleName() +
                        " failed to finish. Setting result " + result);
                setResult((CommandStatus) result);
                removeAllCommands();
            } else if (!pendingCommands.isEmpty() && cmd == pendingCommands.get(pendingCommands.size() - 1)) {
                log.i("Sync finished successfully");
                addCommand(new SelectOfflineChangesCount(getContext(), new ServerCommandBaseParams(createAccountInfo(), getFolderState())));
            }
            return result;
        }

        protected SyncCmd(Context context, MailboxContext mailboxContext, CheckNewBase<T, ?, ?> checkNewCommand, SyncObserver observer) {
            // Login and folder state come from the mailbox context; the offline-change count is
            // queued as the first step of this SyncCmd.
            super(context, dependentCommandClasses, MailboxContextUtil.getLogin(mailboxContext),
                    MailboxContextUtil.getFolderState(mailboxContext));
            this.mailboxContext = mailboxContext;
            log = Log.getLog("SyncCmd");
            this.checkNewCommand = checkNewCommand;
            this.observer = observer;
            addCommand(new SelectOfflineChangesCount(getContext(), new ServerCommandBaseParams(createAccountInfo(), getFolderState())));
        }

    }
}
