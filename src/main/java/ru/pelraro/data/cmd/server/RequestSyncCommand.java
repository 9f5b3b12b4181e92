package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.logic.sync.SyncSystemContactsWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.serialization.SerializableBundle;

/**
 * Asks the sync framework to run the sync adapter of the given authority for one account, or, with
 * a positive period, schedules it periodically (a null account: every mail account). The authorities
 * without a sync adapter (offline sync, device contacts, local pushes) go to their workers instead.
 */
public class RequestSyncCommand extends Command<RequestSyncCommand.Params, CommandStatus<?>> {

    private static final String ACCOUNT_TYPE = "com.my.mail";

    /** Unique name of the periodic local push check (CancelSyncLocalPushesCommand cancels it). */
    static final String LOCAL_PUSHES_WORK = "PollLocalPushesWorkerUniqueId";

    private final Context mContext;

    public RequestSyncCommand(Context context, Params params) {
        super(params);
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        if ("com.my.mailbox.offline".equals(params.getAuthority())) {
            enqueueOfflineSync(params);
        } else if ("com.android.contacts".equals(params.getAuthority())) {
            // The device contacts are written by SyncSystemContactsWorker: asking the framework for them would
            // rerun the address-book sync adapter, which itself ends by asking for them.
            SyncSystemContactsWorker.Params workParams = new SyncSystemContactsWorker.Params();
            workParams.setExtra(new SerializableBundle(accountExtras(params)));
            WorkManager.getInstance(mContext).enqueueUniqueWork("SyncSystemContactsWorkerUniqueId" + params.getAccount().name,
                    ExistingWorkPolicy.REPLACE,
                    new OneTimeWorkRequest.Builder(SyncSystemContactsWorker.class).setInputData(workParams.toData()).build());
        } else if ("com.my.mail.local_pushes".equals(params.getAuthority())) {
            WorkManager.getInstance(mContext).enqueueUniquePeriodicWork(LOCAL_PUSHES_WORK, ExistingPeriodicWorkPolicy.UPDATE,
                    new PeriodicWorkRequest.Builder(PollLocalPushesWorker.class, params.getPeriodSeconds(), TimeUnit.SECONDS).build());
        } else if (params.getPeriodSeconds() > 0) {
            Account[] accounts = params.getAccount() != null ? new Account[]{params.getAccount()}
                    : AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
            for (Account account : accounts) {
                ContentResolver.setSyncAutomatically(account, params.getAuthority(), true);
                ContentResolver.addPeriodicSync(account, params.getAuthority(), params.getExtras(), params.getPeriodSeconds());
            }
        } else {
            ContentResolver.requestSync(params.getAccount(), params.getAuthority(), params.getExtras());
        }
        return new CommandStatus.OK<>();
    }

    /** A copy of the caller's extras with the account under "bundle_account", where the sync workers read it. */
    private static Bundle accountExtras(Params params) {
        Bundle extras = new Bundle(params.getExtras());
        extras.putParcelable("bundle_account", params.getAccount());
        return extras;
    }

    /** One offline sync of the account at a time, later requests queued after it (as the sync framework did). */
    private void enqueueOfflineSync(Params params) {
        Bundle extras = accountExtras(params);
        OfflineSyncWorker.Params workParams = new OfflineSyncWorker.Params();
        workParams.setExtra(new SerializableBundle(extras));
        OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(OfflineSyncWorker.class)
                .setInputData(workParams.toData());
        // Below API 31 expedited work needs a foreground notification, which the worker does not give.
        if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED) && SdkUtils.isAtLeastApi31()) {
            request.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
        }
        WorkManager.getInstance(mContext).enqueueUniqueWork("OfflineSyncWorkerUniqueId" + params.getAccount().name,
                ExistingWorkPolicy.APPEND_OR_REPLACE, request.build());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("IPC");
    }

    public static class Params {
        private final Account mAccount;
        private final String mAuthority;
        private final Bundle mExtras;
        private final long mPeriodSeconds;

        public Params(Account account, String authority, Bundle extras) {
            this(account, authority, extras, 0);
        }

        public Params(Account account, String authority, Bundle extras, long periodSeconds) {
            mAccount = account;
            mAuthority = authority;
            mExtras = extras;
            mPeriodSeconds = periodSeconds;
        }

        public long getPeriodSeconds() {
            return mPeriodSeconds;
        }

        public Account getAccount() {
            return mAccount;
        }

        public String getAuthority() {
            return mAuthority;
        }

        public Bundle getExtras() {
            return mExtras;
        }

        /** An expedited request runs ahead of the syncs already queued (SYNC_EXTRAS_EXPEDITED). */
        public void setExpedited(boolean expedited) {
            mExtras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, expedited);
        }
    }
}
