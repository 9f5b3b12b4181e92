/*
 * Stores a mailbox profile's transport type as user data on its account manager entry, on the
 * "IPC" executor. onExecute builds the Account from the profile's login and the "com.my.mail" type
 * and writes the enum constant's name under "transport_type". It then returns an empty result.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SaveTransportToAccountManagerCommand extends Command<MailboxProfile, EmptyResult> {
    private final Context context;

    public SaveTransportToAccountManagerCommand(Context context, MailboxProfile account) {
        super(account);
        this.context = context;
    }

    @Override
    protected EmptyResult onExecute(ExecutorSelector executorSelector) {
        MailboxProfile transport = getParams();
        Account account = new Account(transport.getLogin(), "com.my.mail");
        Authenticator.getAccountManagerWrapper(context)
                .setUserData(account, "transport_type", transport.getTransportType().name());
        return new EmptyResult();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("IPC");
    }
}
