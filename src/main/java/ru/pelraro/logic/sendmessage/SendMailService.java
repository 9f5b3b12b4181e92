/*
 * Runs queued outgoing-mail sends in the background and keeps their notifications in step with the
 * stored send parameters. The static start methods build intents with an action and send them to
 * this service. onStartCommand reacts at once to edit, cancel, logout and send-new requests, then
 * hands the intent to the base class. handleIntent does the database work for that action, shows
 * outdated and pending notifications, and then either enqueues SendMailWorker or runs a
 * SendMessagesCommandGroup itself. The static notificationIdsByLogin map and notificationInfo are
 * shared across instances; lock guards commandGroup and sendFuture so the cancel paths can stop a
 * send that handleIntent is still running.
 */
package ru.pelraro.logic.sendmessage;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.ForegroundServiceStarter;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.ChangeMessagePersistParamsStateCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteAllSendMessageParamsCmdByLogin;
import ru.pelraro.logic.cmd.sendmessage.DeleteAllSendMessageParamsCmdByState;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.MarkAllOutdatedMailsAsPendingCmd;
import ru.pelraro.logic.cmd.sendmessage.MarkOutdatedSendingMailsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessageParamsForNotifications;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.mailbox.cmd.CancelledException;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.background.BackgroundService;
import ru.pelraro.util.background.BackgroundServiceStarter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;
import ru.pelraro.utils.Locator;

public class SendMailService extends BackgroundService implements SendMessageHost {
    /**
     * Notification ids this class has posted, grouped by account login. It is static so every
     * service instance sees the same ids, and it is read and written only through the synchronized
     * helpers below.
     */
    static final Map<String, Set<Integer>> notificationIdsByLogin = new HashMap<>();
    /**
     * Holds the header and type of the notification shown under the fixed id 1111.
     * cancelNotifications and updateNotifications use it to tell whether a message owns that
     * shared slot.
     */
    static final SendMessageNotificationInfo notificationInfo = new SendMessageNotificationInfo();
    private static final Log log = Log.getLog("SendMailService");
    /**
     * The flag passed to the starter is true only below API 26.
     */
    private static final BackgroundServiceStarter serviceStarter =
            new BackgroundServiceStarter(!SdkUtils.isAtLeastApi26());
    /**
     * Guards commandGroup and sendFuture, which are read by the cancel paths and written by
     * handleIntent.
     */
    private final Object lock = new Object();
    /**
     * Params ids that the user cancelled or chose to edit; the running send sees them through
     * isSendingCancelled. handleIntent removes an id again when it processes an intent carrying
     * that id.
     */
    private final ConcurrentSkipListSet canceledParamIds = new ConcurrentSkipListSet();
    /**
     * Set only while handleIntent is running a send itself; otherwise null, which
     * stopMatchingSends treats as nothing to stop.
     */
    private SendMessagesCommandGroup commandGroup;
    private ObservableFuture sendFuture;

    public SendMailService() {
        super("SendMailService", true, true);
    }

    /**
     * Each starter pins the intent to this app's package, and the action chosen here selects the
     * branch taken in onStartCommand and handleIntent.
     */
    public static void startSendOutdatedMails(Context context) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.SEND_OUTDATED_MAILS")
                .setPackage(context.getPackageName());
        serviceStarter.startBackgroundService(context, intent);
    }

    public static void startDeleteOutdated(Context context) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.DELETE_OUTDATED_MAILS")
                .setPackage(context.getPackageName());
        serviceStarter.startBackgroundService(context, intent);
    }

    public static void startLogout(Context context, String login) {
        Intent i = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.ACCOUNT_LOGOUT")
                .putExtra("account", login)
                .setPackage(context.getPackageName());
        serviceStarter.startBackgroundService(context, i);
    }

    /**
     * With no action, handleIntent runs only its common steps: mark outdated mails, show
     * notifications and send the pending ones.
     */
    public static void startService(Context context) {
        Intent i = new Intent(context, SendMailService.class);
        serviceStarter.startBackgroundService(context, i);
    }

    /**
     * Hashes the message id joined with the type's string form, so one message gets a separate id
     * per notification type; for example "abc" with WAITING hashes the string "abcWAITING".
     */
    static int notificationId(String uniqMessageId, NotificationType type) {
        return (uniqMessageId + type).hashCode();
    }

    /**
     * Records the cancel analytic, flags the params id as cancelled, removes the message's
     * notification, and then tries to stop its send. It opens the editor when nothing finished
     * sending this message, and otherwise shows the sent toast because the mail already went out.
     */
    private void handleEdit(Intent intent) {
        String sendType = getSendTypeName(intent);
        MailAppDependencies.analytics(getApplicationContext())
                .sendCancelAnalytic(sendType, "Edit", isFromSnackbar(intent));

        String generatedId = intent.getStringExtra("sending_message_id");
        String login = intent.getStringExtra("account");
        log.d("EmptyLogin handleEditAction, login: " + login);
        // A missing extra yields -1, which addCanceled ignores and which never matches a real
        // params id.
        Long id = intent.getLongExtra("params_id", -1L);
        addCanceled(id);
        NotificationType type = (NotificationType) intent.getSerializableExtra("notification_type");
        int notificationId = intent.getIntExtra("notification_id", 0);
        // Notification cleanup runs only when the message id, type and a non-zero notification id
        // all arrived with the intent.
        if (generatedId != null && type != null && notificationId != 0) {
            removeNotificationId(login, notificationId);
            NotificationManagerCompat.from(getApplicationContext()).cancel(notificationId);
            cancelNotifications(generatedId, login, true, type);
            Locator.from(this).locate(SendMessageProgressReceiver.class).clearStatus();
            // Collapses the notification shade so the editor is visible. The broadcast is sent
            // only below Android 12.
            closeSystemDialogWindows();
        }

        // stopMatchingSends returns true when no send is running, when the running send is another
        // message, or when it was stopped. It returns false only when this message's send already
        // completed.
        if (stopMatchingSends(new StopSendById(id))) {
            openEditActivity(id, login);
        } else {
            showMessageSentToast();
        }
    }

    private void closeSystemDialogWindows() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Follows the same steps as handleEdit but opens no screen; the params row itself is deleted
     * later in handleIntent.
     */
    private void handleCancel(Intent intent) {
        String sendType = getSendTypeName(intent);
        MailAppDependencies.analytics(getApplicationContext())
                .sendCancelAnalytic(sendType, "Cancel", isFromSnackbar(intent));

        String messageId = intent.getStringExtra("sending_message_id");
        Long paramId = intent.getLongExtra("params_id", -1L);
        String login = intent.getStringExtra("account");
        addCanceled(paramId);
        NotificationType type = (NotificationType) intent.getSerializableExtra("notification_type");
        int notificationId = intent.getIntExtra("notification_id", 0);
        if (messageId != null && type != null && notificationId != 0) {
            removeNotificationId(login, notificationId);
            NotificationManagerCompat.from(getApplicationContext()).cancel(notificationId);
            cancelNotifications(messageId, login, true, type);
            Locator.from(this).locate(SendMessageProgressReceiver.class).clearStatus();
        }
        boolean canceled = stopMatchingSends(new StopSendById(paramId));
        if (!canceled) {
            showMessageSentToast();
        }
    }

    /**
     * Returns true when there is nothing matching to stop. When the running group's params match
     * and the group is not done, it cancels both the future and the group and returns true. It
     * returns false when the matching group already finished. Example: group running params 7,
     * predicate id 7, not done gives a cancel and true; predicate id 8 gives true with no cancel.
     */
    private boolean stopMatchingSends(StopSendPredicate predicate) {
        synchronized (lock) {
            if (commandGroup == null) {
                return true;
            }
            SendMessagePersistParamsImpl params = commandGroup.getParams();
            if (params == null || !predicate.apply(params)) {
                return true;
            } else {
                boolean stopped = !commandGroup.isAlreadyDone();
                if (stopped) {
                    sendFuture.cancel();
                    commandGroup.cancel();
                }
                return stopped;
            }
        }
    }

    private void removeCanceled(Long id) {
        canceledParamIds.remove(id);
    }

    /**
     * The -1 sentinel for a missing id is never stored.
     */
    private void addCanceled(Long id) {
        if (id != -1L) {
            canceledParamIds.add(id);
        }
    }

    /**
     * Each params id gets its own data URI, so edit intents for different messages differ; the
     * editor also receives the id and login as extras.
     */
    private void openEditActivity(long paramsId, String login) {
        Intent intent = WriteActivity.createIntentForClass(getApplicationContext(), EditNewMailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("mail://" + paramsId));
        intent.putExtra("send_mail_persist_params_id", paramsId);
        intent.putExtra("account", login);
        getApplicationContext().startActivity(intent);
    }

    private void showMessageSentToast() {
        Toast.makeText(this, R.string.message_sent, Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty or missing login does nothing here. The account's stored params are deleted later,
     * when handleIntent sees the same action.
     */
    private void handleLogout(Intent intent) {
        String accLogin = intent.getStringExtra("account");
        if(!TextUtils.isEmpty(accLogin)){
            stopMatchingSends(new StopSendByLogin(accLogin));
            cancelAllNotifications(accLogin);
        }
    }

    private void cancelAllNotifications(String accountName) {
        // Iterates a copy from getNotificationIds, so removing ids from the shared map during the
        // loop is allowed.
        Set notificationsId = getNotificationIds(accountName);
        for (Object notificationId: notificationsId){
            NotificationManagerCompat.from(getApplicationContext()).cancel((Integer)notificationId);
            removeNotificationId(accountName, (Integer)notificationId);
        }
    }


    /**
     * Acts only when the intent carries a header and at least one notification is already posted.
     * It then replaces any error notification for that message with a waiting one offered for the
     * shared slot, marking drafts in the context.
     */
    private void handleSendNew(Intent startIntent) {
        NotificationHeader header = (NotificationHeader) startIntent.getSerializableExtra("notification_header");
        if (header != null && !getAllNotificationIds().isEmpty()) {
            NotificationContext context = NotificationContext.newBuilder()
                    .setDraft(header.getSendMessageReason() == SendMessageReason.DRAFT).build();
            cancelNotifications(header.getUniqMessageId(), header.getLogin(), true, NotificationType.ERROR);
            log.d("EmptyLogin handleSendAction, login:" + header.getLogin());
            showNotification(header, NotificationType.WAITING, context, true);
        }
    }

    public static void startSendNew(Context context, SendMessagePersistParamsImpl params) {
        Intent intent = new Intent(context, SendMailService.class)
                .setAction("com.my.mail.SEND_NEW_MAIL")
                .putExtra("notification_header", NotificationHeader.from(params))
                .setPackage(context.getPackageName());
        serviceStarter.startBackgroundService(context, intent);
    }

    /**
     * For each type it frees the shared slot 1111 when this message owns it, or when the type is
     * WAITING and the slot has no header. It then cancels the message's own id for that type.
     */
    private void updateNotifications(NotificationHeader header, NotificationType... notificationTypes) {
        for (NotificationType type : notificationTypes) {
            if (notificationInfo.contains(header.getUniqMessageId(), header.getLogin())
                    || (type == NotificationType.WAITING && !notificationInfo.hasHeader())) {
                cancelNotification(header.getLogin(), 1111);
                notificationInfo.clear();
            }
            int id = notificationId(header.getUniqMessageId(), type);
            cancelNotification(header.getLogin(), id);
        }
    }


    /**
     * Posts one notification per pending params row unless there are no notifications at all and
     * exactly one row, in which case it posts nothing. Rows that already have a waiting or error
     * notification are skipped. Only the last row is offered the shared slot.
     */
    private void showPendingNotifications(List<SendMessagePersistParamsImpl> pendingParams) {
        Set existingIds = getAllNotificationIds();
        boolean skipDraft = existingIds.isEmpty() && pendingParams.size() == 1;
        if (!skipDraft) {
            for (int i = 0; i < pendingParams.size(); i++) {
                SendMessagePersistParamsImpl pendingParam = pendingParams.get(i);
                NotificationHeader header = NotificationHeader.from(pendingParam);
                int pendingId = notificationId(header.getUniqMessageId(), NotificationType.WAITING);
                int errorId = notificationId(header.getUniqMessageId(), NotificationType.ERROR);
                boolean lastNotification = i == pendingParams.size() - 1;
                if (existingIds.contains(pendingId) || existingIds.contains(errorId)) {
                    continue;
                }
                cancelNotifications(header.getUniqMessageId(), header.getLogin(), false, NotificationType.ERROR);
                NotificationContext context = NotificationContext.createDefault();
                NotificationType notificationType = NotificationType.WAITING;
                // Rows that failed because of the message or missing authorization get a skippable
                // error notification carrying the stored error text. The bad-message case adds an
                // edit option and the auth case sets the no-auth flag.
                if (pendingParam.getState() == SendMessageState.BAD_MESSAGE_ERROR) {
                    notificationType = NotificationType.SKIPPABLE_ERROR;
                    context = NotificationContext.newBuilder().setWithEdit()
                            .setText(pendingParam.getSendingErrorMessage()).build();
                } else if (pendingParam.getState() == SendMessageState.NO_AUTH_ERROR) {
                    notificationType = NotificationType.SKIPPABLE_ERROR;
                    context = NotificationContext.newBuilder().setNoAuth(true)
                            .setText(pendingParam.getSendingErrorMessage()).build();
                }
                showNotification(header, notificationType, context, lastNotification);
            }
        }
    }

    private String getSendTypeName(Intent intent) {
        SendMessageType sendMessageType = (SendMessageType) intent.getSerializableExtra("extra_send_type");
        return sendMessageType != null ? sendMessageType.name() : "noTypeProvided";
    }

    private boolean isFromSnackbar(Intent intent) {
        return intent.getBooleanExtra("extra_from_snackbar", false);
    }

    /**
     * Chooses between the shared id 1111 and a per-message id. A non-SENDING notification gets its
     * own id when it is not offered the slot, or when the slot is showing SENDING. Otherwise it
     * takes the slot and records its header and type. Example: WAITING offered the slot while the
     * slot holds WAITING uses 1111; while the slot holds SENDING it uses the hash from
     * notificationId.
     */
    private void showNotification(NotificationHeader header, NotificationType type, NotificationContext context, boolean isForegroundNotification) {
        log.d("EmptyLogin private show notification, login: " + header.getLogin());
        int notificationId = 1111;
        if (type != NotificationType.SENDING
                && (!isForegroundNotification || notificationInfo.getType() == NotificationType.SENDING)) {
            if (type == NotificationType.SKIPPABLE_ERROR) {
                notificationId = notificationId(header.getUniqMessageId(), type);
                // A skippable error always gets its own id and also clears the record of the
                // shared slot.
                notificationInfo.clear();
            } else {
                notificationId = notificationId(header.getUniqMessageId(), type);
            }
        } else {
            notificationInfo.setHeader(header);
            notificationInfo.setType(type);
        }
        addNotificationId(header.getLogin(), notificationId);
        Notification notification = type.buildNotification(getApplicationContext(), header, context, notificationId);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // While the app process is below STARTED on API 31 and up, a SENDING notification is only
        // posted as a plain notification, and only when POST_NOTIFICATIONS is granted. In every
        // other case the service goes foreground with the data-sync type.
        if (type == NotificationType.SENDING) {
            if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                    && SdkUtils.isAtLeastApi31()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                notificationManager.notify(notificationId, notification);
            } else {
                MailAppDependencies.analytics(getApplicationContext()).sendStartSending(header.getSendMessageType().name());
                ForegroundServiceStarter.startForegroundCompat(this, notificationId, notification,
                        new ForegroundServiceStarter.Type.DataSync());
            }
        } else {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Cancels only the OUTDATED notification of each row. A row whose message owns the shared slot
     * is skipped because this is not a user action.
     */
    private void notifyOutdated(List<SendMessagePersistParamsImpl> params) {
        for (SendMessagePersistParamsImpl param : params) {
            cancelNotifications(param.getGeneratedParamId(), param.getLogin(), false, NotificationType.OUTDATED);
        }
    }

    /**
     * For each outdated row it removes the waiting and error notifications and posts an OUTDATED
     * one under the message's own id. It also dispatches an OUTDATED status through a progress
     * listener, so observers of that send get the new state.
     */
    private void showOutdatedNotifications(List<SendMessagePersistParamsImpl> outdatedParams) {
        NotificationContext context = NotificationContext.newBuilder().build();
        for (SendMessagePersistParamsImpl outdatedParam : outdatedParams) {
            NotificationHeader header = NotificationHeader.from(outdatedParam);
            updateNotifications(header, NotificationType.WAITING, NotificationType.ERROR);
            log.d("EmptyLogin outdated message, login: " + header.getLogin());
            showNotification(header, NotificationType.OUTDATED, context, false);
            SendingMailProgressListener sendingMailProgressListener = new SendingMailProgressListener(getApplicationContext(),
                    outdatedParam, this, 0);
            sendingMailProgressListener.dispatchStatus(SendMessageProgressDetachableStatus.builder()
                    .setNotificationType(NotificationType.OUTDATED).build());
        }
    }

    /**
     * Deletes every row left in SENDING_EXCEPTION_ERROR, including one that markCurrentSendError
     * just set. Interruption is ignored and a failed command is rethrown unchecked.
     */
    private void deleteFailedParams() {
        RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        ObservableFuture<AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>> future =
                new DeleteAllSendMessageParamsCmdByState(
                        getApplicationContext(), SendMessageState.SENDING_EXCEPTION_ERROR)
                        .execute(arbiter);
        try {
            future.getOrThrow();
        } catch (InterruptedException e) {
            // do nothing
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the running group's params to SENDING_EXCEPTION_ERROR. It reads commandGroup, so it
     * must run before the finally block in handleIntent clears that field.
     */
    private void markCurrentSendError() {
        if (commandGroup != null && commandGroup.getParams() != null) {
            Long id = commandGroup.getParams().getId();
            ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(id, SendMessageState.SENDING_EXCEPTION_ERROR);
            RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
            ObservableFuture<AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>> future =
                    new ChangeMessagePersistParamsStateCmd(getApplicationContext(), params).execute(arbiter);
            try {
                future.getOrThrow();
            } catch (InterruptedException e) {
                // do nothing
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Passes the configured outdated period, in seconds, to the command and waits for it.
     * handleIntent runs this first, so the later selects see the updated states.
     */
    private void markOutdatedSending(RequestArbiter arbiter) throws InterruptedException, ExecutionException {
        ConfigurationRepository configurationRepository = ConfigurationRepository.from(getApplicationContext());
        long sendingEmailOutdatedPeriodInSeconds = configurationRepository.getConfiguration().getSendingEmailOutdatedPeriodInSeconds();
        new MarkOutdatedSendingMailsCmd(getApplicationContext(), sendingEmailOutdatedPeriodInSeconds)
                .execute(arbiter)
                .getOrThrow();
    }

    /**
     * Returns the response list without checking its status, unlike loadNotificationParams.
     */
    private List selectOutdatedMessages(RequestArbiter arbiter) throws InterruptedException, ExecutionException {
        AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> response =
                new SelectOutdatedSendingMessagesForNotification(getApplicationContext()).execute(arbiter).getOrThrow();
        return response.getList();
    }

    /**
     * Builds a new set holding the ids of all logins; callers get a snapshot, not a view of the
     * map.
     */
    private synchronized Set getAllNotificationIds() {
        Set ids = new HashSet();
        for (Map.Entry<String, Set<Integer>> entry : notificationIdsByLogin.entrySet()) {
            ids.addAll(entry.getValue());
        }
        return ids;
    }

    /**
     * Returns a copy, or an empty set for a login with no entry.
     */
    private synchronized Set getNotificationIds(String login) {
        Set ids = new HashSet();
        if (notificationIdsByLogin.get(login) != null) {
            ids.addAll(notificationIdsByLogin.get(login));
        }
        return ids;
    }

    /**
     * Creates the login's set on first use.
     */
    private synchronized void addNotificationId(String login, Integer notificationId) {
        Set<Integer> loginNotificationIds = notificationIdsByLogin.get(login);
        if (loginNotificationIds == null) {
            loginNotificationIds = new HashSet<>();
            notificationIdsByLogin.put(login, loginNotificationIds);
        }
        loginNotificationIds.add(notificationId);
    }

    /**
     * Does nothing for a login with no entry.
     */
    private synchronized void removeNotificationId(String login, Integer notificationId) {
        Set<Integer> loginNotificationIds = notificationIdsByLogin.get(login);
        if (loginNotificationIds != null) {
            loginNotificationIds.remove(notificationId);
        }
    }

    private void cancelNotification(String login, int notificationId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        removeNotificationId(login, notificationId);
        notificationManager.cancel(notificationId);
    }

    /**
     * Returns an empty list when the query status is not OK or has no list. Interruption or
     * failure becomes a RuntimeException, which the generic catch in handleIntent handles.
     */
    private List loadNotificationParams() {
        List<SendMessagePersistParamsImpl> params = new ArrayList<>();
        RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> response = null;
        try {
            SelectSendMessageParamsForNotifications cmd = new SelectSendMessageParamsForNotifications(getApplicationContext());
            ObservableFuture<AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>> future = cmd.execute(arbiter);
            response = future.getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
        if (DatabaseCommandBase.statusOK(response) && response.getList() != null) {
            return response.getList();
        }
        return params;
    }

    @Override
    protected void handleIntent(Intent startIntent) {
        log.d("onHandleIntent()" + startIntent);
        try {
            RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
            // The id is -1 when absent; the per-id branch below runs only for ids of 0 or more.
            Long id = startIntent.getLongExtra("params_id", -1L);
            // Runs for every intent, including one with no action.
            markOutdatedSending(arbiter);
            if (startIntent.getAction() != null) {
                if (id >= 0) {
                    // Clears the cancel flag set in onStartCommand now that the edit or cancel is
                    // being persisted.
                    removeCanceled(id);
                    if (startIntent.getAction().equals("com.my.mail.EDIT_NEW_MAIL")) {
                        ChangeMessagePersistParamsStateCmd.Params params = new ChangeMessagePersistParamsStateCmd.Params(id, SendMessageState.EDIT);
                        new ChangeMessagePersistParamsStateCmd(getApplicationContext(), params).execute(arbiter).getOrThrow();
                    } else if (startIntent.getAction().equals("com.my.mail.CANCEL_MAIL")) {
                        new DeleteSendMessageParamsCmd(getApplicationContext(), id).execute(arbiter).getOrThrow();
                    }
                }
                if (startIntent.getAction().equals("com.my.mail.ACCOUNT_LOGOUT")) {
                    String accLogin = startIntent.getStringExtra("account");
                    new DeleteAllSendMessageParamsCmdByLogin(getApplicationContext(), accLogin).execute(arbiter).getOrThrow();
                }
                // Notifications are cancelled while the outdated rows can still be selected, then
                // the rows are deleted.
                if ("com.my.mail.DELETE_OUTDATED_MAILS".equals(startIntent.getAction())) {
                    notifyOutdated(selectOutdatedMessages(arbiter));
                    new DeleteAllSendMessageParamsCmdByState(getApplicationContext(), SendMessageState.OUTDATED)
                            .execute(arbiter)
                            .getOrThrow();
                }
                // Cancels the outdated notifications, then puts those mails back in the pending
                // state so the send below picks them up.
                if ("com.my.mail.SEND_OUTDATED_MAILS".equals(startIntent.getAction())) {
                    notifyOutdated(selectOutdatedMessages(arbiter));
                    new MarkAllOutdatedMailsAsPendingCmd(getApplicationContext()).execute(arbiter).getOrThrow();
                }
            }
            // Runs for every intent, after the action's own database changes.
            showOutdatedNotifications(selectOutdatedMessages(arbiter));
            List<SendMessagePersistParamsImpl> pendingParams = loadNotificationParams();
            showPendingNotifications(pendingParams);

            // When the app process is below STARTED on API 31 and up, the send is handed to
            // SendMailWorker as expedited work, which runs as ordinary work if the expedited quota
            // is used up.
            if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) &&
                    SdkUtils.isAtLeastApi31()) {

                log.d("Send with send worker");
                OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(SendMailWorker.class);
                workBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
                WorkManager.getInstance(getApplicationContext()).enqueue(workBuilder.build());

            } else {
                log.d("Send with service");
                ObservableFuture future;
                // Publishing the group and future under lock lets stopMatchingSends cancel this
                // send from onStartCommand.
                synchronized (lock) {
                    commandGroup = new SendMessagesCommandGroup(getApplicationContext(), this, pendingParams.size());
                    future = sendFuture = commandGroup.execute(arbiter);
                }
                // Blocks until the group finishes; the send sound plays only for a positive
                // result.
                Integer result = (Integer) future.getOrThrow();
                if (result != null && result > 0) {
                    SoundService.getInstance(this).play(Sounds.sendSound());
                }
                synchronized (lock) {
                    commandGroup = null;
                    sendFuture = null;
                }
            }
        } catch (CancelledException e) {
            log.e("Command was cancelled during send", e);
        } catch (Exception e) {
            log.e("Exception during send", e);
            // Marks the running message as failed, so deleteFailedParams in the finally block
            // removes it.
            synchronized (lock) {
                markCurrentSendError();
            }
        } finally {
            // Clears the running group on every path, then deletes all failed rows.
            synchronized (lock) {
                commandGroup = null;
                sendFuture = null;
            }
            deleteFailedParams();
        }
    }

    /**
     * Handles user actions at once, before the intent reaches handleIntent, so a send already in
     * progress can be stopped or its notification replaced. START_REDELIVER_INTENT asks the system
     * to deliver the intent again if the process is killed before it is handled.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.d("onStartCommand()" + intent + " " + flags);
        if(intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.my.mail.EDIT_NEW_MAIL")) {
                handleEdit(intent);
            } else if (intent.getAction().equals("com.my.mail.CANCEL_MAIL")) {
                handleCancel(intent);
            } else if (intent.getAction().equals("com.my.mail.ACCOUNT_LOGOUT")) {
                handleLogout(intent);
            } else if (intent.getAction().equals("com.my.mail.SEND_NEW_MAIL")) {
                handleSendNew(intent);
            }
        }

        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    /**
     * For each type it targets slot 1111 when this message owns it, clearing the slot record, and
     * otherwise the message's per-type id. Because the record is cleared on the first match, later
     * types in the same call use per-message ids. A SENDING entry stops the foreground state only
     * when the message owned the slot or the user asked for it. Any other type skips the owned
     * slot unless this is a user action.
     */
    @Override
    public void cancelNotifications(String uniqMessageId, String login, boolean isUserAction, NotificationType... notificationTypes) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        for (NotificationType type : notificationTypes) {
            int id;
            boolean containsIdent = notificationInfo.contains(uniqMessageId, login);
            if (containsIdent) {
                id = 1111;
                notificationInfo.clear();
            } else {
                id = notificationId(uniqMessageId, type);
            }
            if (type == NotificationType.SENDING) {
                if (containsIdent || isUserAction) {
                    removeNotificationId(login, 1111);
                    stopForeground(true);
                }
            } else {
                if (containsIdent && !isUserAction) {
                    continue;
                }
                removeNotificationId(login, id);
                notificationManager.cancel(id);
            }
        }
    }

    @Override
    public void showNotification(SendMessagePersistParamsImpl params, NotificationType notificationType, NotificationContext context) {
        // An ERROR notification first flushes the error reporter.
        if (notificationType == NotificationType.ERROR) {
            AbstractErrorReporter.obtain(this).flush();
        }
        // Only params whose state is not skippable are offered the shared slot.
        boolean foreground = !params.getState().isSkippable();
        showNotification(NotificationHeader.from(params), notificationType, context, foreground);
        log.d("EmptyLogin public show notification, login: " + params.getLogin());
    }

    @Override
    public boolean isSendingCancelled(Long paramsId) {
        return canceledParamIds.contains(paramsId);
    }

    /**
     * Selects which running send stopMatchingSends may stop.
     */
    private interface StopSendPredicate<T> {

        boolean apply(T argument);
    }

    private static class StopSendById implements StopSendPredicate<SendMessagePersistParamsImpl> {
        private final Long id;

        StopSendById(Long id) {
            this.id = id;
        }

        @Override
        public boolean apply(SendMessagePersistParamsImpl argument) {
            // Compares the Long ids with equals, so separate boxed instances of the same value
            // match.
            return argument.getId().equals(id);
        }
    }

    private static class StopSendByLogin implements StopSendPredicate<SendMessagePersistParamsImpl> {
        private final String login;

        private StopSendByLogin(String accLogin) {
            this.login = accLogin;
        }

        @Override
        public boolean apply(SendMessagePersistParamsImpl argument) {
            // Compares the logins with TextUtils.equals, which also treats two nulls as equal.
            return TextUtils.equals(argument.getLogin(), this.login);
        }
    }
}
