package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.PeriodicSync;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stops the periodic local push check: removes every periodic sync of the local pushes authority
 * from the mail accounts.
 */
public class CancelSyncLocalPushesCommand extends Command<Void, CommandStatus<?>> {

    private static final String ACCOUNT_TYPE = "com.my.mail";
    private static final String LOCAL_PUSHES_AUTHORITY = "com.my.mail.local_pushes";

    private final Context mContext;

    public CancelSyncLocalPushesCommand(Context context) {
        super(null);
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        for (Account account : AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE)) {
            for (PeriodicSync sync : ContentResolver.getPeriodicSyncs(account, LOCAL_PUSHES_AUTHORITY)) {
                ContentResolver.removePeriodicSync(account, LOCAL_PUSHES_AUTHORITY, sync.extras);
            }
        }
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("IPC");
    }
}
