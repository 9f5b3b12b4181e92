/*
 * Sends stored outgoing messages one at a time through a command group that keeps adding commands
 * to itself. Each command's result comes back through onExecuteCommand, which picks the next step
 * from the command type. A selection yields the next stored message, which is sent once its
 * account is resolved. A successful send queues a deletion, and a one-row deletion queues the next
 * selection. Errors mark the message, notify the user and select again. When selection finds
 * nothing, the group cleans up remote attachments and posts a final notification. Its result is
 * the number of messages sent, and currentParams is the state the steps after selection share.
 */
package ru.pelraro.logic.sendmessage;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.AttachmentManagementCommand;
import ru.pelraro.logic.cmd.sendmessage.ChangeMessagePersistParamsStateCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteRemoteAttachesCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectFirstSendMessagePersistParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItemTransactionCategoryExtKt;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.CancelableCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersAnalyticHelper;
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersAnalyticHelper.ErrorType;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

/**
 * isAlreadyDone reports true once the active send command says it is done, or once a send has
 * succeeded.
 */
public class SendMessagesCommandGroup extends CommandGroup implements CancelableCommand {
    private static final Log LOG = Log.getLog(SendMessagesCommandGroup.class.getSimpleName());
    /**
     * Receives every show and cancel notification call, and answers whether sending a message was
     * cancelled.
     */
    private final SendMessageHost host;
    private Context context;
    /**
     * Bound to the main looper and used only to delay the folder refresh.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DataManager dataManager;
    /**
     * Send command for the current message; onExecuteCommand matches it by identity, not type, to
     * route its result.
     */
    private AttachmentManagementCommand attachmentCommand;
    /**
     * Recreated for each selected message and null until the first one, which dispatchProgress
     * checks before use.
     */
    private SendingMailProgressListener progressListener;
    /**
     * Overwritten by each selection's response count and decremented once in finishSending; sent
     * as the progress value of every status.
     */
    private int count;
    /**
     * Incremented once per successful send and set as the group's result when execution completes.
     */
    private int sentCount;
    /**
     * Set by each error handler and never cleared here. Once one message fails, every later
     * selection in this run receives true, and the final notification reports an error.
     */
    private boolean skippableError;
    /**
     * Last message that failed; finishSending builds the final error notification from it.
     */
    private SendMessagePersistParamsImpl errorParams;
    /**
     * True after a successful send and reset when the next send starts. Volatile because
     * isAlreadyDone can be called from a thread other than the one handling results.
     */
    private volatile boolean finished = false;
    /**
     * Volatile because getParams and getParamsNotifying read it from outside the command flow;
     * finishSending sets it to null.
     */
    private volatile SendMessagePersistParamsImpl currentParams;

    /**
     * The count passed in only lasts until the first selection overwrites it. The constructor only
     * queues that selection; nothing runs until the group executes.
     */
    public SendMessagesCommandGroup(Context context, SendMessageHost host, int count) {
        this.context = context;
        // Requires the application context to be a MailApplication, otherwise the cast throws.
        dataManager = ((MailApplication) context.getApplicationContext()).getDataManager();
        this.host = host;
        this.count = count;
        sentCount = 0;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context));
    }

    /**
     * Reads the volatile field once into a local, so the null check and the use see the same
     * object even if finishSending clears the field meanwhile. Only the SENDING notification is
     * cancelled, and null is returned when no message is active.
     */
    SendMessagePersistParamsImpl getParamsNotifying() {
        SendMessagePersistParamsImpl params = currentParams;
        if (params != null) {
            host.cancelNotifications(params.getGeneratedParamId(), params.getLogin(), false, NotificationType.SENDING);
        }
        return params;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        // The superclass runs the command first, and only then does the dispatch below react to
        // its result. Commands not listed, such as state changes and attachment cleanup, pass
        // their result through unchanged.
        Object result = super.onExecuteCommand(command, executorSelector);
        LOG.d("onExecuteCommand " + command + " " + result);
        if (command instanceof SelectFirstSendMessagePersistParamsCmd) {
            onParamsLoaded(result);
        } else if (command == attachmentCommand) {
            onSendCommandDone(command, result);
        } else if (command instanceof LoadAccountsInMailCacheCmd) {
            onAccountsLoaded(result);
        } else if (command instanceof DeleteSendMessageParamsCmd) {
            onParamsDeleted(result);
        }
        return result;
    }

    /**
     * The loop continues only when exactly one stored row was deleted. A null result or any other
     * count queues nothing, so the group completes without finishSending and without a final
     * notification.
     */
    private void onParamsDeleted(Object result) {
        if (result != null) {
            AsyncDbHandler.CommonResponse r = (AsyncDbHandler.CommonResponse) result;
            if (r.getCount() == 1) {
                addCommand(new SelectFirstSendMessagePersistParamsCmd(context, skippableError));
            }
        }
    }

    /**
     * currentParams is already set here, because this command is only queued from sendOrWait. If
     * no account matches its login, nothing is queued and the group completes with the message
     * still stored.
     */
    private void onAccountsLoaded(Object result) {
        if (result != null) {
            List<MailboxProfile> accounts = ((AsyncDbHandler.CommonResponse) result).getList();
            if (accounts != null) {
                for (MailboxProfile profile : accounts) {
                    if (profile.getLogin().equals(currentParams.getLogin())) {
                        startSending(currentParams, new BaseMailboxContext(profile));
                        break;
                    }
                }
            }
        }
    }

    /**
     * A non-OK status queues nothing and ends the run silently.
     */
    private void onParamsLoaded(Object result) {
        if (DatabaseCommandBase.statusOK(result)) {
            AsyncDbHandler.CommonResponse r = (AsyncDbHandler.CommonResponse) result;
            count = r.getCount();
            if (r.getItem() == null) {
                finishSending();
            } else {
                currentParams = extractParams(r);
                progressListener = new SendingMailProgressListener(context, currentParams, host, count);
                // If the host reports this message as cancelled, the listener exists but nothing
                // is queued, so the group ends here.
                if (host.isSendingCancelled(currentParams.getId())) {
                    return;
                }
                sendOrWait();
            }
        }
    }

    /**
     * Online, the message is sent through the active mailbox when its login matches; otherwise the
     * accounts are loaded first. Offline, the user is shown a waiting or error notification and a
     * retry job is scheduled. No command is queued in that case, so the group ends and the job is
     * relied on to resume sending.
     */
    private void sendOrWait() {
        if (NetworkUtils.isNetworkConnected(context)) {
            MailboxProfile activeProfile = dataManager.getMailboxContext().getProfile();
            if (activeProfile == null || !activeProfile.getLogin().equals(currentParams.getLogin())) {
                addCommand(new LoadAccountsInMailCacheCmd(context));
            } else {
                startSending(currentParams, dataManager.getMailboxContext());
            }
        } else {
            final NotificationContext.NotificationContextBuilder notificationContext = NotificationContext.newBuilder()
                    .setDraft(currentParams.getSendMessageReason() == SendMessageReason.DRAFT);
            // Removes any earlier ERROR, WAITING or SKIPPABLE_ERROR notification for this message
            // before the new one is shown.
            clearNotifications();
            NotificationType waitingStatus = NotificationType.WAITING;
            // A message already marked with a skippable error shows its stored error text instead
            // of the plain waiting status.
            if (currentParams.getState().isSkippable()) {
                waitingStatus = NotificationType.SKIPPABLE_ERROR;
                applyErrorNotification(currentParams, notificationContext);
            }
            notifyProgress(waitingStatus, notificationContext.build());
            scheduleRetryJob();
        }
    }

    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        // Runs after the superclass completes, so the reported result is the final sentCount.
        reportResult();
    }

    private void reportResult() {
        setResult(sentCount);
    }

    public SendMessagePersistParamsImpl getParams() {
        return currentParams;
    }

    @Override
    public boolean isAlreadyDone() {
        return (attachmentCommand instanceof CancelableCommand && ((CancelableCommand) attachmentCommand).isAlreadyDone()) || finished;
    }

    /**
     * Updates are disabled before the lock is taken, so no new initial publish can start.
     * acquireLock then blocks until any publish already in progress ends. This keeps a SENDING
     * notification from appearing after the result has been handled, and the finally block always
     * releases the lock.
     */
    private void onSendCommandDone(Command command, Object result) {
        progressListener.disableUpdates();
        progressListener.acquireLock();
        final NotificationContext.NotificationContextBuilder notificationContext = NotificationContext.newBuilder()
                .setDraft(currentParams.getSendMessageReason() == SendMessageReason.DRAFT);

        try {
            if (result instanceof CommandStatus.OK) {
                onSendSuccess();
            } else {
                // When the group was cancelled and the command reports itself done, a failure
                // status is treated as a completed cancel rather than an error.
                if (isCancelled() && command instanceof CancelableCommand && ((CancelableCommand) command).isAlreadyDone()) {
                    LOG.d("onAlreadyDone " + isCancelled());
                    cleanupAfterCancel();
                } else {
                    LOG.d("onErrorStatus" + isCancelled() + " " + Thread.currentThread().isInterrupted());
                    handleStatusError(command, result, notificationContext);
                }
            }
        } finally {
            progressListener.releaseLock();
        }
    }

    /**
     * The deletion runs on the RequestArbiter instead of inside this group, so its result never
     * reaches onParamsDeleted. No next selection follows, and the run stops after this message.
     */
    private void cleanupAfterCancel() {
        new DeleteSendMessageParamsCmd(context, currentParams.getId())
                .execute(Locator.locate(context, RequestArbiter.class));
        updateFolderForReason(currentParams.getSendMessageReason());
        sendAnalytics();
    }

    /**
     * The SENDING notification is cancelled before any branch runs. Auth statuses are checked
     * before SIMPLE_ERROR. While cancelled, only EMPTY_RESULT_ERROR is handled; a CANCELLED status
     * leaves the message stored and ends the run. The retry-limit branch is reached only when not
     * cancelled.
     */
    private void handleStatusError(Command command, Object result, NotificationContext.NotificationContextBuilder notificationContext) {
        host.cancelNotifications(currentParams.getGeneratedParamId(), currentParams.getLogin(), false, NotificationType.SENDING);
        if (result instanceof NetworkCommandStatus.NO_AUTH || result instanceof NetworkCommandStatus.BAD_SESSION) {
            handleNoAuth(notificationContext);
        } else if (result instanceof CommandStatus.SIMPLE_ERROR) {
            handleSimpleError(command, result, notificationContext);
        } else if (isCancelled() || isEmptyOrCancelled(result)) {
            if (result instanceof MailCommandStatus.EMPTY_RESULT_ERROR) {
                handleServerError(notificationContext);
            }
        } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            handleRetryLimit(notificationContext);
        } else {
            handleServerError(notificationContext);
        }
    }

    private boolean isEmptyOrCancelled(Object result) {
        return result instanceof MailCommandStatus.EMPTY_RESULT_ERROR || result instanceof CommandStatus.CANCELLED;
    }

    /**
     * Shows a non-skippable ERROR with a retry flag and queues no next selection, so the run stops
     * on this message. The retry job is scheduled only when the device is offline at this moment.
     */
    private void handleRetryLimit(NotificationContext.NotificationContextBuilder notificationContext) {
        notificationContext.setText(context.getString(com.my.mail.R.string.network_error_no_connection));
        notificationContext.setRetry(true);
        notifyProgress(NotificationType.ERROR, notificationContext.build());

        if (!NetworkUtils.isNetworkConnected(context)) {
            scheduleRetryJob();
        }
        sendErrorAnalytics(ErrorType.RETRY_LIMIT, null);
    }

    /**
     * Stores SERVER_ERROR with a null message, so applyErrorNotification later adds no text for
     * it. The run then moves on to the next stored message.
     */
    private void handleServerError(NotificationContext.NotificationContextBuilder notificationContext) {
        setErrorState(SendMessageState.SERVER_ERROR, null);
        notifyProgress(NotificationType.SKIPPABLE_ERROR, notificationContext.build());
        skippableError = true;
        errorParams = currentParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, skippableError));
        sendErrorAnalytics(ErrorType.SERVER, null);
    }

    /**
     * The failing message is switched to BAD_MESSAGE_ERROR, and the user is offered an edit action
     * before sending moves on.
     */
    private void handleSimpleError(Command command, Object result, NotificationContext.NotificationContextBuilder notificationContext) {
        String errorMessage;
        String rawError;
        // An expanded error carries a separate raw error and display message; a plain error uses
        // the same string for both.
        if (result instanceof MailCommandStatus.EXPANDED_SIMPLE_ERROR) {
            MailCommandStatus.EXPANDED_SIMPLE_ERROR status = (MailCommandStatus.EXPANDED_SIMPLE_ERROR) result;
            rawError = status.getRawError();
            errorMessage = (String) status.getData();
        } else {
            // Reads the command's own result, not the result argument, and the cast requires its
            // data to be a String.
            rawError = (String) ((CommandStatus.SIMPLE_ERROR) command.getResult()).getData();
            errorMessage = rawError;
        }

        notificationContext.setText(errorMessage);
        notificationContext.setWithEdit();
        updateParamsState(SendMessageState.BAD_MESSAGE_ERROR, errorMessage, rawError);
        notifyProgress(NotificationType.SKIPPABLE_ERROR, notificationContext.build());
        skippableError = true;
        errorParams = currentParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, skippableError));
        sendErrorAnalytics(ErrorType.SIMPLE, errorMessage);
    }

    /**
     * Stores NO_AUTH_ERROR with the login-needed text so the final notification can repeat it,
     * then moves on to the next message.
     */
    private void handleNoAuth(NotificationContext.NotificationContextBuilder notificationContext) {
        String errorMessage = context.getString(com.my.mail.R.string.notification_error_need_login);
        notificationContext.setNoAuth(true);
        notificationContext.setText(errorMessage);
        setErrorState(SendMessageState.NO_AUTH_ERROR, errorMessage);
        notifyProgress(NotificationType.SKIPPABLE_ERROR, notificationContext.build());
        skippableError = true;
        errorParams = currentParams;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(context, skippableError));
        sendErrorAnalytics(ErrorType.AUTH, null);
    }

    /**
     * The deletion's one-row result is what queues the next selection, through onParamsDeleted.
     */
    private void onSendSuccess() {
        finished = true;
        sentCount++;
        addCommand(new DeleteSendMessageParamsCmd(context, currentParams.getId()));
        updateFolderForReason(currentParams.getSendMessageReason());
        sendAnalytics();
    }

    /**
     * Example: if message A fails and message B later succeeds, skippableError stays true. The
     * final notification then describes A through errorParams and never reports B as sent.
     */
    private void finishSending() {
        // Wrapped in SerialCommand and queued without a matching branch in onExecuteCommand, so
        // its result ends nothing.
        addCommand(SerialCommand.from(new DeleteRemoteAttachesCmd(context)));
        count--;
        if (skippableError) {
            NotificationContext.NotificationContextBuilder notificationContext = NotificationContext.newBuilder();
            applyErrorNotification(errorParams, notificationContext);
            dispatchProgress(errorParams, NotificationType.SKIPPABLE_ERROR, notificationContext.build(), errorParams.getSendMessageType());
        } else {
            // Null when the very first selection found no message; then no SENT status is sent.
            if (currentParams != null) {
                NotificationContext.NotificationContextBuilder notificationContext = NotificationContext.newBuilder();
                notificationContext.setDraft(currentParams.getSendMessageReason() == SendMessageReason.DRAFT);
                dispatchProgress(currentParams, NotificationType.SENT, notificationContext.build(), currentParams.getSendMessageType());
            }
        }
        // Cleared last, so getParamsNotifying and getParams return null once the run is over.
        currentParams = null;
    }

    /**
     * The transport's send command must be an AttachmentManagementCommand, or the cast throws. The
     * listener receives it before any progress arrives, because updateProgress may need its total
     * size. The SENDING state change is queued after the send command, and publishPending then
     * shows the initial notification.
     */
    private void startSending(SendMessagePersistParamsImpl params, MailboxContext mailboxContext) {
        finished = false;
        clearNotifications();
        CommandGroup createSendCommand = MailboxProfileExtKt.createTransport(mailboxContext).createSendCommand(
                context,
                mailboxContext,
                params,
                progressListener
        );
        addCommand(createSendCommand);
        attachmentCommand = (AttachmentManagementCommand) createSendCommand;
        progressListener.setAttachmentCommand(attachmentCommand);
        markSending();
        progressListener.publishPending();
    }

    /**
     * A fixed job id is used, so each call replaces any pending job with that id rather than
     * adding another. With the connection check skipped, the job needs no network and retries with
     * linear backoff taken from configuration; otherwise it waits for any network.
     */
    private void scheduleRetryJob() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        Configuration.SyncMessagesConnectionCheck connectionCheck = configuration.getSyncMessagesConnectionCheck();
        JobInfo.Builder builder = new JobInfo.Builder(100,
                new ComponentName(context, SendMailServiceScheduler.class));

        if (connectionCheck.getSkipConnectionCheck()) {
            long backoffCriteria = connectionCheck.getBackoffCriteria();
            LOG.d("Waiting network connection with backoff criteria: " + backoffCriteria);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                    .setBackoffCriteria(backoffCriteria, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            LOG.d("Waiting for any network connection");
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }
        jobScheduler.schedule(builder.build());
    }

    /**
     * Only NO_AUTH_ERROR and BAD_MESSAGE_ERROR add text or actions; SERVER_ERROR and every other
     * state leave the builder unchanged.
     */
    private void applyErrorNotification(SendMessagePersistParamsImpl params, NotificationContext.NotificationContextBuilder notificationContext) {
        if (params.getState() == SendMessageState.NO_AUTH_ERROR) {
            notificationContext.setNoAuth(true);
            notificationContext.setText(params.getSendingErrorMessage());
        } else if (params.getState() == SendMessageState.BAD_MESSAGE_ERROR) {
            notificationContext.setWithEdit();
            notificationContext.setText(params.getSendingErrorMessage());
        }
    }

    /**
     * Persists SENDING without an error message; the in-memory state is not changed here.
     */
    private void markSending() {
        ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(
                currentParams.getId(),
                SendMessageState.SENDING
        );
        addCommand(new ChangeMessagePersistParamsStateCmd(context, params));
    }

    private SendMessagePersistParamsImpl extractParams(AsyncDbHandler.CommonResponse result) {
        return (SendMessagePersistParamsImpl) result.getItem();
    }

    /**
     * The same string is stored as both the display message and the raw error.
     */
    private void setErrorState(SendMessageState state, String errorMessage) {
        updateParamsState(state, errorMessage, errorMessage);
    }

    /**
     * The in-memory copy is updated too, so a later applyErrorNotification on errorParams sees the
     * new state and text without reloading. The ChangeMessagePersistParamsStateCmd persists the
     * same values.
     */
    private void updateParamsState(SendMessageState state, String errorMessage, String errorRaw) {
        currentParams.setState(state);
        currentParams.setSendingErrorMessage(errorMessage);
        ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(
                currentParams.getId(), state, errorMessage, errorRaw
        );
        addCommand(new ChangeMessagePersistParamsStateCmd(context, params));
    }

    /**
     * Drafts produce no event. mail_category is added only for a non-NEW_MAIL type that has a
     * transaction category resolving to transaction info.
     */
    private void sendAnalytics() {
        if (currentParams.getSendMessageReason() != SendMessageReason.DRAFT) {
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("type", currentParams.getSendMessageType().getAnalyticsName());
            if (currentParams.getTransactionCategory() != null) {
                if (currentParams.getSendMessageType() != SendMessageType.NEW_MAIL) {
                    MailItemTransactionCategory.TransactionInfo transactionInfo = MailItemTransactionCategoryExtKt.toTransactionInfo(currentParams.getTransactionCategory());
                    if (transactionInfo != null) {
                        analyticsParams.put("mail_category", transactionInfo.getTitle());
                    }
                }
            }
            MailAppDependencies.analytics(context).sendMessageSentAnalytics(analyticsParams);
        }
    }

    /**
     * Only simple errors pass a message; the other handlers pass null, so their event has no
     * errorMessage key.
     */
    private void sendErrorAnalytics(final ErrorType errorType, String message) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put("email_type", SendersAnalyticHelper.INSTANCE.getSenderType());
        analyticsParams.put("error_type", errorType.toString());
        if (message != null) {
            analyticsParams.put("errorMessage", message);
        }
        MailAppDependencies.analytics(context).sendMessageErrorAnalytics(analyticsParams);
    }

    /**
     * Requires currentParams to be non-null, because it shows the notification and dispatches
     * status for the current message.
     */
    private void notifyProgress(NotificationType notificationType,
                                NotificationContext notificationContext) {
        host.showNotification(currentParams, notificationType, notificationContext);
        dispatchProgress(currentParams, notificationType, notificationContext, currentParams.getSendMessageType());
    }

    /**
     * Nothing is dispatched before the first listener exists. A SENT status carries only the
     * context, type, count and message type. The other types also carry login, a notification id
     * derived from the generated id and type, and the message ids.
     */
    private void dispatchProgress(SendMessagePersistParamsImpl params,
                                  NotificationType notificationType,
                                  NotificationContext notificationContext,
                                  SendMessageType sendMessageType) {
        if (progressListener == null) {
            return;
        }
        if (notificationType == NotificationType.SENT) {
            progressListener.dispatchStatus(
                    SendMessageProgressDetachableStatus.builder()
                            .setNotificationContext(notificationContext)
                            .setNotificationType(notificationType)
                            .setProgress(count)
                            .setSendMessageType(sendMessageType)
                            .build()
            );
            LOG.d("EmptyLogin status SENT with login: " + params.getLogin());
        } else {
            progressListener.dispatchStatus(
                    SendMessageProgressDetachableStatus.builder()
                            .setNotificationContext(notificationContext)
                            .setNotificationType(notificationType)
                            .setProgress(count)
                            .setLogin(params.getLogin())
                            .setNotificationId(SendMailService.notificationId(params.getGeneratedParamId(), notificationType))
                            .setSentBytes(params.getId())
                            .setMessageId(params.getGeneratedParamId())
                            .setSendMessageType(sendMessageType)
                            .build()
            );
            LOG.d("EmptyLogin status NOT SENT with login: " + params.getLogin());
        }
    }

    /**
     * SENDING is not in this list; it is cancelled separately by handleStatusError and
     * getParamsNotifying.
     */
    private void clearNotifications() {
        host.cancelNotifications(currentParams.getGeneratedParamId(), currentParams.getLogin(), false,
                NotificationType.ERROR, NotificationType.WAITING, NotificationType.SKIPPABLE_ERROR);
    }

    private void updateFolder(long folderId) {
        dataManager.refreshFolder(String.valueOf(folderId));
    }

    /**
     * The folder id is captured now. A later folder switch during the 500 ms delay on the main
     * looper does not change which folder is refreshed.
     */
    private void updateFolderForReason(SendMessageReason reason) {
        FoldersManager foldersManager = dataManager.getFoldersManager();
        long currentFolderId = foldersManager.getCurrentFolderId();
        // Only these two folder ids get the delayed refresh. Otherwise a SCHEDULE send refreshes
        // folder 500014 at once on the calling thread, and any other case refreshes nothing.
        if (currentFolderId == 500001L || currentFolderId == 500000L) {
            handler.postDelayed(() -> updateFolder(currentFolderId), 500L);
        } else if (reason == SendMessageReason.SCHEDULE) {
            updateFolder(500014L);
        }
    }

}
