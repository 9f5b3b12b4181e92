/*
 * Removes one account, identified by name, from the account manager on the "IPC" executor. Params
 * carries the context used to reach the wrapper and the account name. onExecute rebuilds an
 * Account of type "com.my.mail" from that name and returns null.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class ClearAccountManagerCommand  extends Command<ClearAccountManagerCommand.Params, Void> {
    private static final Log log = Log.getLog("ClearAccountManagerCommand");

    public ClearAccountManagerCommand(Params models) {
        super(models);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("IPC");
    }

    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        // An Account matches by both name and type, so this type must equal the one the entry was
        // stored with. The other commands here use the same "com.my.mail" literal.
        Account account = new Account(getParams().getAccountName(), "com.my.mail");
        Authenticator.getAccountManagerWrapper(getParams().getContext()).removeAccount(account, null, null);
        return null;
    }

    public static class Params {
        private final Context context;
        private final String accountName;

        public Params(Context context, String accountName) {
            this.context = context;
            this.accountName = accountName;
        }

        public Context getContext() {
            return context;
        }

        public String getAccountName() {
            return accountName;
        }
    }
}
