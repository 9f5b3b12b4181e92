/*
 * Confirmation dialog, opened from a message-list plate, that marks every message in one folder as
 * read. The arguments carry the folder id, the plate id, the plate location in lower case and the
 * unread count; the count is used as the format argument of the message. Both Cancel and OK mark
 * the plate closed and log an analytics action keyed by the plate. OK then runs a
 * MarkAllMessageCommand with UNSET_UNREAD through the RequestArbiter and observes it on the main
 * thread. MarkCommandObserver forces a sync when the command succeeds and reports an error
 * otherwise.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.server.MarkAllMessageCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

public class MarkAllAsReadDialog extends RepeatingDialog {

    private static final Log LOG = Log.getLog("MarkAllAsReadDialog");
    private CommonDataManager dataManager;

    private long getFolderId() {
        return getArguments().getLong("folder_id");
    }

    /**
     * Locale.ENGLISH keeps lowercasing independent of the device locale. For example, a plate id
     * "MarkRead" gives "markread_confirm".
     */
    private String getConfirmKey() {
        return getPlateId().toLowerCase(Locale.ENGLISH) + "_confirm";
    }

    private String getPlateId() {
        return getArguments().getString("plate_id");
    }

    private int getUnreadCount() {
        return getArguments().getInt("unread_count");
    }

    /**
     * The title and message resource ids go through the bundle builder. The plate data and the
     * unread count are added to the built bundle afterwards, and the location is stored
     * lower-cased.
     */
    public static MarkAllAsReadDialog newInstance(long folderId, Plate plate, int unreadCount) {
        MarkAllAsReadDialog dialog = new MarkAllAsReadDialog();
        dialog.setCancelable(false);
        Bundle args = newBundleBuilder()
                .setFolderId(folderId)
                .setTitle(com.my.mail.R.string.notification_action_mark_all_read)
                .setMessage(com.my.mail.R.string.mark_all_as_read_confirm)
                .build();
        args.putString("plate_id", plate.getId());
        args.putString("plate_location", plate.getLocation().toString().toLowerCase(Locale.ENGLISH));
        args.putInt("unread_count", unreadCount);
        dialog.setArguments(args);
        return dialog;
    }

    @Keep
    private String getLocation() {
        return getArguments().getString("plate_location");
    }

    @Keep
    private boolean isLeelooEnabled() {
        return true;
    }

    /**
     * Formats the message resource stored under "message" with the unread count; for example, a
     * count of 5 fills the message's placeholder with 5.
     */
    @Override
    protected String getMessageText() {
        return getString(getArguments().getInt("message"), getUnreadCount());
    }

    @Override
    public boolean shouldShowCheckbox() {
        return false;
    }

    /**
     * The plate is marked closed before the base class handles the cancel, and the first-action
     * event is logged afterwards.
     */
    @Override
    protected void onCancelClicked() {
        new PlateStatePreference(getContext(), getPlateId()).markClosed();
        super.onCancelClicked();
        MailAppDependencies.analytics(getContext()).messageListPanelFirstAction(getConfirmKey(), getLocation(), isLeelooEnabled());
    }

    /**
     * The plate is closed before the command starts, so it is not offered again whatever the
     * command's outcome.
     */
    @Override
    protected void onOkClicked() {
        onConfirm();
        markAllAsRead();
    }

    /**
     * A confirmed plate is done, like a cancelled one, so it is not offered again.
     */
    private void onConfirm() {
        new PlateStatePreference(getContext(), getPlateId()).markClosed();
    }

    /**
     * Looks up the folder only to pass its server last-modified value into the command, so the
     * folder must exist in the local store. dataManager is set in onAttach, so the dialog must be
     * attached. The observer receives the Application rather than the dialog, so its callbacks do
     * not depend on the dialog still existing.
     */
    private void markAllAsRead() {
        MailboxContext mailboxContext = dataManager.getMailboxContext();
        FoldersManager foldersManager = dataManager.getFoldersManager();
        Application context = dataManager.getApplicationContext();
        AccessCallBackHolder holder = new AccessCallBackHolder(null, null);
        MailBoxFolder folder = foldersManager.getFolder(holder, getFolderId());
        new MarkAllMessageCommand(context,
                MarkAllMessageCommand.Params.markSyncOperation(
                        mailboxContext,
                        dataManager,
                        getFolderId(),
                        folder.getServerLastModified(),
                        MarkSyncOperation.UNSET_UNREAD)
        ).execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new MarkCommandObserver(context));
        MailAppDependencies.analytics(getContext()).messageListPanelSecondAction(getConfirmKey(), getLocation(), isLeelooEnabled());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataManager = CommonDataManager.from(activity);
    }

    /**
     * Handles the command outcome using only an application context: success requests a forced
     * sync, and done-with-failure, cancellation and exceptions all show the same error report.
     */
    private static class MarkCommandObserver implements ObservableFuture.Observer<CommandStatus<?>> {

        private final Context context;

        private MarkCommandObserver(Context context) {
            this.context = context;
        }

        /**
         * Casts to DefaultDataManagerImpl, so it relies on CommonDataManager.from returning that
         * implementation. It requests an offline-data sync for the active login with
         * "sync_force_extra" set to true.
         */
        private void forceSync() {
            DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) CommonDataManager.from(context);
            Bundle extra = new Bundle();
            extra.putBoolean("sync_force_extra", true);
            dataManager.requestSyncOfflineData(dataManager.getActiveLogin(), extra);
        }

        /**
         * Only a CommandStatus.OK triggers the sync; any other status is reported as an error.
         */
        @Override
        public void onDone(CommandStatus status) {
            if (status instanceof CommandStatus.OK) {
                forceSync();
            } else {
                reportError();
            }
        }

        /**
         * With a network connection, it reports the operation_unsuccess text with sound disabled;
         * without one, it uses the mapp_restore_inet text and calls buildWithoutText. Both paths
         * then call report on the same builder.
         */
        public void reportError() {
            boolean networkConnected = NetworkUtils.isNetworkConnected(context);
            ErrorBuilder errorBuilder = (AbstractErrorReporter.Builder) AbstractErrorReporter.obtain(context).builder();
            if (networkConnected) {
                ((AbstractErrorReporter.Builder) errorBuilder.withText(context.getString(com.my.mail.R.string.operation_unsuccess))).disableSound();
            } else {
                ((AbstractErrorReporter.Builder) errorBuilder.withText(context.getString(com.my.mail.R.string.mapp_restore_inet))).buildWithoutText();
            }
            errorBuilder.report();
        }

        @Override
        public void onCancelled() {
            reportError();
        }

        @Override
        public void onError(Exception e) {
            reportError();
        }
    }
}
