package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Asks the sync framework to run the sync adapter of the given authority for one account.
 */
public class RequestSyncCommand extends Command<RequestSyncCommand.Params, CommandStatus<?>> {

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
        ContentResolver.requestSync(params.getAccount(), params.getAuthority(), params.getExtras());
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

        public Params(Account account, String authority, Bundle extras) {
            mAccount = account;
            mAuthority = authority;
            mExtras = extras;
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
    }
}
