/*
 * Publishes the sending progress of one message both as a host notification and to a
 * SendMessageProgressDetachable. The owner creates a listener per message, hands it the send
 * command and calls publishPending. That call shows the first SENDING notification and switches on
 * the progress updates that the send command later feeds through updateProgress. To finish, the
 * owner calls disableUpdates and then holds the lock while handling the result, so no initial
 * publish overlaps it. The lock guards only that initial publish; progress updates depend on the
 * volatile flags alone.
 */
package ru.pelraro.logic.sendmessage;

import android.content.Context;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.AttachmentManagementCommand;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.content.SendMessageProgressDetachable;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.NotificationChannelsCompat;

public class SendingMailProgressListener implements ProgressListener<ProgressData> {

    private static final Log LOG = Log.getLog(SendingMailProgressListener.class.getSimpleName());

    private ProgressData progressData;
    private Context context;
    private final SendMessagePersistParamsImpl params;
    private final SendMessageHost host;
    private final SendMessageProgressDetachable detachable;

    /**
     * Elapsed realtime in ms of the last shown update. It starts at 0, so the first eligible
     * update normally passes the one-second check at once.
     */
    private long lastUpdateTime;
    private NotificationCompat.Builder notificationBuilder;
    private boolean notificationStarted = false;
    /**
     * Owner's message count, not bytes; used only as the progress value of detachable statuses.
     */
    private int progress;
    /**
     * publishIfLocked uses tryLock, so while the owner holds the lock the initial publish is
     * skipped rather than delayed.
     */
    private final ReentrantLock updateLock = new ReentrantLock();
    /**
     * False until the initial publish succeeds; before that, updateProgress shows nothing.
     */
    private volatile boolean progressActive = false;
    /**
     * Cleared by disableUpdates; it stops only publishIfLocked, not the throttled progress
     * updates.
     */
    private volatile boolean updatesEnabled = true;
    private AttachmentManagementCommand attachmentCommand;

    SendingMailProgressListener(Context context, SendMessagePersistParamsImpl params, SendMessageHost host, int progress) {
        this.context = context;
        this.params = params;
        this.host = host;
        this.progress = progress;
        createNotification();
        detachable = new SendMessageProgressDetachable(((MailApplication) context.getApplicationContext()));
    }

    private void createNotification() {

        String sendingChannelId = NotificationChannelsCompat.from(context).getSendingChannelId();
        notificationBuilder = new NotificationCompat.Builder(context, sendingChannelId);
        // Adds a cancel action with an edit option; showInitialProgress later removes every action
        // from the builder.
        notificationBuilder.addAction(NotificationAction.CANCEL_WITH_EDIT.create(
                context,
                NotificationHeader.from(params),
                NotificationType.SENDING,
                1111));
    }

    /**
     * Called once, when a new-mail send can no longer be stopped. It drops the cancel action and
     * starts the progress display.
     */
    private void showInitialProgress(int total) {
        notificationBuilder.mActions.clear();
        notificationStarted = true;
        showProgress((int) progressData.getProgress(), total);
    }

    private boolean shouldNotifyStart() {
        return !notificationStarted && !progressData.isCanStopProgress() &&
                params.getSendMessageReason() == SendMessageReason.NEW_MAIL;
    }

    private void setProgressActive(boolean progressActive) {
        this.progressActive = progressActive;
    }

    private void sendNotification(NotificationContext notificationContext) {
        host.showNotification(params, NotificationType.SENDING, notificationContext);
    }

    /**
     * The notification and the detachable status are published under the lock, and only then is
     * progress activated.
     */
    private void publishIfLocked() {
        if (updatesEnabled) {
            if (updateLock.tryLock()) {
                try {
                    NotificationContext notificationContext = NotificationContext.newBuilder()
                            .setDraft(params.getSendMessageReason() == SendMessageReason.DRAFT)
                            .build();
                    sendNotification(notificationContext);
                    updateDetachable(notificationContext);
                    setProgressActive(true);
                } finally {
                    updateLock.unlock();
                }
            }
        }
    }

    private void showProgress(int progress, int total) {
        NotificationContext notificationContext = NotificationContext.newBuilder()
                .setProgressMax(total)
                .setBuilder(notificationBuilder)
                .setProgress(progress)
                .setDraft(params.getSendMessageReason() == SendMessageReason.DRAFT)
                .build();
        sendNotification(notificationContext);
    }

    /**
     * Example: with the last update shown at 10000 ms, a call at 10400 ms is skipped unless
     * progress equals total, and a call at 11000 ms is shown. Progress equal to total always
     * passes, so the bar can reach its end.
     */
    private void updateProgressThrottled(int total) {
        if (!progressActive || progressData == null) {
            return;
        }
        if (shouldNotifyStart()) {
            showInitialProgress(total);
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastUpdateTime >= 1000 || total == progressData.getProgress()) {
            LOG.d("update progress " + progressData.getProgress());
            lastUpdateTime = now;

            showProgress((int) progressData.getProgress(), total);
        }
    }

    private void updateDetachable(NotificationContext notificationContext) {
        detachable.updateProgress(SendMessageProgressDetachableStatus.builder()
                .setNotificationContext(notificationContext)
                .setNotificationType(NotificationType.SENDING)
                .setProgress(progress)
                .setLogin(params.getLogin())
                .setNotificationId(SendMailService.notificationId(params.getGeneratedParamId(), NotificationType.SENDING))
                .setSendMessageType(params.getSendMessageType())
                .setSentBytes(params.getId())
                .setMessageId(params.getGeneratedParamId())
                .build());
    }

    /**
     * Blocks until the lock is free and must be paired with releaseLock on the same thread; the
     * owner does this in try and finally.
     */
    void acquireLock() {
        updateLock.lock();
    }

    void setAttachmentCommand(AttachmentManagementCommand attachmentCommand) {
        this.attachmentCommand = attachmentCommand;
    }

    void publishPending() {
        publishIfLocked();
    }

    void disableUpdates() {
        updatesEnabled = false;
    }

    void releaseLock() {
        updateLock.unlock();
    }

    @Override
    public void updateProgress(ProgressData progressData) {
        this.progressData = progressData;
        // Falls back to the send command's total size when the progress data has none, so
        // setAttachmentCommand must have been called before then.
        int total = (int) (this.progressData.hasTotal() ? this.progressData.getTotal() : attachmentCommand.getTotalSize());
        updateProgressThrottled(total);
    }

    /**
     * Bypasses the lock and both flags, so final statuses from the owner always reach the
     * detachable.
     */
    public void dispatchStatus(SendMessageProgressDetachableStatus status) {
        detachable.updateProgress(status);
    }
}
