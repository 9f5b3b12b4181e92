package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Asks the sync framework to run the sync adapter of the given authority for one account, or, with
 * a positive period, schedules it periodically (a null account: every mail account).
 */
public class RequestSyncCommand extends Command<RequestSyncCommand.Params, CommandStatus<?>> {

    private static final String ACCOUNT_TYPE = "com.my.mail";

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
        if (params.getPeriodSeconds() > 0) {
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
