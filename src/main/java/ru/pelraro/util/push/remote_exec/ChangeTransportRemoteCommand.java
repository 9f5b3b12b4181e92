/*
 * Remote command that moves one stored mailbox account to another transport type. execute reads
 * the account name and transport name from the intent extras and logs them. It does nothing unless
 * both are non-empty. changeTransport then loads the account from the database, switches its
 * transport using the account manager wrapper, and saves the result back through the same data
 * manager.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

class ChangeTransportRemoteCommand implements RemoteExecution.RemoteCommand {
    private static final String EXT_ACCOUNT_NAME = "account";
    private static final String EXT_TRANSPORT = "transport";
    private static final Log LOG = Log.getLog("MailViewFragment");

    private void changeTransport(Context context, String accountName, String transportName) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        MailboxProfile account = dataManager.getAccountFromDB(accountName);
        // An account name that is not found in the database is skipped without error.
        if (account != null) {
            AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
            // The transport name must match a TransportType constant exactly, including case. Any
            // other value makes valueOf throw IllegalArgumentException out of execute.
            dataManager.setAccount(MailboxProfileExtKt.switchTransport(account, MailboxProfile.TransportType.valueOf(transportName), accountManagerWrapper));
        }
    }

    @Override // ru.pelraro.util.push.remote_exec.RemoteExecution.RemoteCommand
    public void execute(Context context, Intent intent) {
        final String accountName = intent.getStringExtra("account");
        final String transportName = intent.getStringExtra(EXT_TRANSPORT);
        LOG.d("execute, account = " + accountName + ", transport = " + transportName);
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(transportName)) {
            changeTransport(context, accountName, transportName);
        }
    }
}
