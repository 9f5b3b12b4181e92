/*
 * Turns send-message progress statuses into one snackbar at a time, shown through a
 * SnackbarUpdater. updateStatus stores the incoming status and chooses a snackbar by
 * NotificationType. Every show path goes through showSnackbar, which replaces the snackbar tracked
 * in params or shows a new one; removeSnackbar dismisses it and forgets it. The click listeners
 * read the current status to start the access-check, retry or edit flows by intent, and do nothing
 * once status is null. releaseStatus and detach drop the local status and can also clear the one
 * held by SendMessageProgressReceiver.
 */
package ru.pelraro.logic.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.dependencies.BaseModuleEntryPoint;
import ru.pelraro.logic.content.snackbar.bind.CompositeSnackbarBinderFactory;
import ru.pelraro.logic.content.snackbar.bind.SnackbarBinder;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.permissions.PermissionInteractor;
import ru.pelraro.permissions.PermissionInteractorFactory;
import ru.pelraro.snackbar.SnackbarAdapterCallback;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class SendingMessageSnackBarUpdater {

    private static final Log LOG = Log.getLog("EditNewMailFragment");

    private SnackbarUpdater snackbarUpdater;
    private Activity activity;
    /**
     * The latest non-LOGOUT status from updateStatus; the show methods and listeners read it, and
     * releaseStatus or detach set it to null.
     */
    private SendMessageProgressDetachableStatus status;
    /**
     * The snackbar currently shown, or null when none is shown; showSnackbar uses it to choose
     * between replacing and showing a new one.
     */
    private SnackbarParams params;
    private SnackbarBinder binder;

    /**
     * Opens the splash screen with the "check_access" action for the status login, then dismisses
     * the snackbar. The status itself is kept.
     */
    private View.OnClickListener accessCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (status != null) {
                getContext().startActivity(
                        SplashScreenActivity.createIntent(getContext())
                                .setAction("check_access")
                                .putExtra("account_login", status.getLogin())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setPackage(getContext().getPackageName()));
                removeSnackbar();
            }
        }
    };

    /**
     * Asks the service to retry using the status type, login and notification id. The snackbar and
     * status are left alone, so the next status update decides what is shown.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (status != null) {
                getContext().startService(
                        new Intent("com.my.mail.RETRY_MAIL")
                                .putExtra("notification_type", status.getNotificationType())
                                .putExtra("account", status.getLogin())
                                .putExtra("notification_id", status.getNotificationId())
                                .setPackage(getContext().getPackageName()));
            }
        }
    };

    /**
     * Starts the editor through the service with the message identifiers from the status. It then
     * releases the status both here and in the receiver before dismissing the snackbar, because
     * after releaseStatus the status is null and later clicks do nothing.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (status != null) {
                getLog().d("EmptyLogin login at edit fragment is " + status.getLogin());
                getContext().startService(new Intent("com.my.mail.EDIT_NEW_MAIL")
                        .putExtra("extra_from_snackbar", true)
                        .putExtra("extra_send_type", status.getSendMessageType())
                        .putExtra("sending_message_id", status.getMessageId())
                        .putExtra("params_id", status.getSentBytes())
                        .putExtra("notification_type", status.getNotificationType())
                        .putExtra("account", status.getLogin())
                        .putExtra("notification_id", status.getNotificationId())
                        .setPackage(getContext().getPackageName())
                );
                releaseStatus();
                removeSnackbar();
            }
        }
    };

    /**
     * The binder is built from a permission interactor tied to this activity; the sending and sent
     * snackbars use it to create their extra view.
     */
    public SendingMessageSnackBarUpdater(FragmentActivity activity, SnackbarUpdater snackbarUpdater) {
        this.snackbarUpdater = snackbarUpdater;
        this.activity = activity;
        PermissionInteractor interactor = new PermissionInteractorFactory(activity.getApplication(), InteractorObtainers.forActivity(activity))
                .createPermissionInteractor();
        binder = new CompositeSnackbarBinderFactory().createBinder(activity, interactor);
    }

    /**
     * The old params are passed so the updater knows which snackbar to replace; params is
     * reassigned only after that call.
     */
    private void replaceSnackbar(SnackbarParams snackbar) {
        snackbarUpdater.replaceSnackbar(params, snackbar);
        params = snackbar;
    }

    private void showSnackbar(SnackbarParams snackbar) {
        if (params != null) {
            replaceSnackbar(snackbar);
        } else {
            showNewSnackbar(snackbar);
        }
    }

    static Log getLog() {
        return LOG;
    }

    /**
     * Attached only to the sent snackbar, so that once it hides the status is cleared here and in
     * the receiver.
     */
    private class RemoveLastMessageStatusCallback extends SnackbarAdapterCallback {
        @Override
        public void onHidden() {
            releaseStatus();
        }
    }

    /**
     * Delays are read from default shared preferences in milliseconds: showSentSnackbar compares
     * getInactiveDelay against System.currentTimeMillis differences.
     */
    private int getCloseDelay() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("close_snack_bar_delay", 3000);
    }

    private Context getContext() {
        return activity;
    }

    /**
     * Reads the same key as getCloseDelay, so the two delays differ only by their defaults (1500
     * against 3000) when the key is absent.
     */
    private int getShortCloseDelay() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("close_snack_bar_delay", 1500);
    }

    private int getInactiveDelay() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("inactive_snack_bar_delay", 3000);
    }

    private SnackbarParams createInvalidRecipientParams() {
        return new SnackbarParams().setButton(getString(R.string.invalid_recipient_btn), editListener).setMessage(status.getNotificationContext().getCustomText());
    }

    private SnackbarParams createNoAuthParams() {
        String message = getContext().getString(R.string.no_auth, status.getLogin());
        return new SnackbarParams().setButton(getString(R.string.no_auth_btn), accessCheckListener).setMessage(message);
    }

    /**
     * progress above 1 picks the counted text with progress minus one. For example, progress 3
     * formats the count as 2, while progress 0 or 1 gives the plain sending or draft text.
     */
    private String getSendingText() {
        if (status.getProgress() > 1) {
            int resId = status.getNotificationContext().isDraft() ? R.string.sending_draft_with_count : R.string.sending_message_with_count;
            return getContext().getString(resId, status.getProgress() - 1);
        } else {
            return getString(status.getNotificationContext().isDraft() ? R.string.sending_draft : R.string.sending_message);
        }
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * The retry button does not dismiss this snackbar, so it stays visible while the retry runs.
     */
    private SnackbarParams createErrorParams() {
        return new SnackbarParams().setButton(getString(R.string.sending_error_btn), retryListener).setPreventDismissOnAction().setMessage(getString(R.string.sending_error));
    }

    /**
     * createStatusParams picks the no-auth, invalid-recipient or generic error snackbar, and
     * tapping its body opens the editor. The send trace is stopped because sending has ended in
     * failure.
     */
    private void showErrorSnackbar() {
        SnackbarParams snackbarParams = createStatusParams().setDuration(getShortCloseDelay()).setSnackbarClickListener(editListener).setIndefiniteDuration();
        showSnackbar(snackbarParams);
        PerformanceMonitor.getInstance(getContext()).sendMessageTrace().stop();
    }

    private void handleOutdated() {
        removeSnackbar();
    }

    /**
     * The edit button is added only when the web view workaround is off; the snackbar stays until
     * the next status replaces or removes it.
     */
    private void showSendingSnackbar() {
        boolean isWorkaroundEnabled = BaseModuleEntryPoint.getWebViewWorkaroundManager(getContext()).isWorkaroundEnabled();
        SnackbarParams snackbarParams = new SnackbarParams().setAdView(binder.createView(LayoutInflater.from(getContext())))
                .setMessage(getSendingText())
                .setIndefiniteDuration();
        if (!isWorkaroundEnabled) {
            snackbarParams.setButton(getString(R.string.sending_message_btn), editListener);
        }
        showSnackbar(snackbarParams);
    }

    /**
     * A sent snackbar is shown only for a fresh status. For example, with a 3000 ms inactive
     * delay, a status created 1000 ms ago is shown for getCloseDelay, while one created 5000 ms
     * ago just removes the current snackbar. The trace is stopped in both cases.
     */
    private void showSentSnackbar() {
        if (System.currentTimeMillis() - status.getCreatedAt() < getInactiveDelay()) {
            int resId = status.getNotificationContext().isDraft() ? R.string.saved_in_drafts : R.string.message_sent_successful;
            showSnackbar(new SnackbarParams().setAdView(binder.createView(LayoutInflater.from(getContext())))
                    .setSnackbarCallback(new RemoveLastMessageStatusCallback()).setMessage(getContext().getString(resId)).setDuration(getCloseDelay()));
        } else {
            removeSnackbar();
        }
        PerformanceMonitor.getInstance(getContext()).sendMessageTrace().stop();
    }

    /**
     * The no-connection snackbar offers retry without being dismissed, opens the editor on a body
     * tap, and stays until the next status arrives.
     */
    private void showWaitingSnackbar() {
        int resId = status.getNotificationContext().isDraft() ? R.string.no_internet_conection_draft : R.string.no_internet_conection;
        showSnackbar(new SnackbarParams().setMessage(getString(resId)).setDuration(getShortCloseDelay())
                .setButton(getString(R.string.no_internet_conection_btn), retryListener).setSnackbarClickListener(editListener).setPreventDismissOnAction().setIndefiniteDuration());
    }

    /**
     * Does nothing when no snackbar is tracked. Clearing params makes the next showSnackbar show a
     * new snackbar instead of replacing one.
     */
    private void removeSnackbar() {
        if (params != null) {
            snackbarUpdater.dismissSnackbar(params);
            params = null;
        }
    }

    private boolean isSent() {
        return status != null && status.getNotificationType() == NotificationType.SENT;
    }

    /**
     * The receiver is cleared only while a context exists; the local status is always set to null.
     */
    private void releaseStatus() {
        if (getContext() != null) {
            Locator.from(getContext()).locate(SendMessageProgressReceiver.class).clearStatus();
        }
        status = null;
    }


    /**
     * A no-auth context wins over a with-edit one; if neither is set, the generic retryable error
     * is used.
     */
    private SnackbarParams createStatusParams() {
        SnackbarParams params = null;
        if (status.getNotificationContext().isNoAuth()) {
            params = createNoAuthParams();
        } else {
            if (status.getNotificationContext().isWithEdit()) {
                params = createInvalidRecipientParams();
            } else {
                params = createErrorParams();
            }
        }
        return params;
    }

    private void showNewSnackbar(SnackbarParams snackbar) {
        params = snackbar;
        snackbarUpdater.showSnackbar(snackbar);
    }


    /**
     * A LOGOUT status never replaces the stored status; it removes the snackbar only when its
     * login equals the current status login. Any other status is stored before the switch because
     * each show method reads it. A type with no case still replaces status but leaves the snackbar
     * unchanged.
     */
    public void updateStatus(SendMessageProgressDetachableStatus sendMessageProgressStatus) {
        android.util.Log.d("SnackbarTest", "updateSnackBarView. State: " + sendMessageProgressStatus.getNotificationType().name());
        final NotificationType notificationType = sendMessageProgressStatus.getNotificationType();
        if (notificationType == NotificationType.LOGOUT) {
            if (status != null && status.getLogin() != null && status.getLogin().equals(sendMessageProgressStatus.getLogin())) {
                removeSnackbar();
            }
            return;
        }
        status = sendMessageProgressStatus;
        switch (notificationType) {
            case OUTDATED:
                handleOutdated();
                break;
            case ERROR:
            case SKIPPABLE_ERROR:
                showErrorSnackbar();
                break;
            case SENT:
                showSentSnackbar();
                break;
            case SENDING:
                showSendingSnackbar();
                break;
            case WAITING:
                showWaitingSnackbar();
                break;
        }

    }

    /**
     * The listener is attached to the shared receiver found through Locator, not to this object.
     */
    public void setProgressListener(ProgressListener progressListener) {
        Locator.from(getContext()).locate(SendMessageProgressReceiver.class).attachListener(progressListener);
    }

    /**
     * The receiver status is cleared only for a SENT status; other statuses stay in the receiver,
     * while the local reference is always dropped.
     */
    public void detach() {
        if (isSent()) {
            Locator.from(getContext()).locate(SendMessageProgressReceiver.class).clearStatus();
        }
        status = null;
    }

}
