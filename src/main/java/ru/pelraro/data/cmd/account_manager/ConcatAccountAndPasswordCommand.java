/*
 * Pairs each given account with its stored password, working on the "IPC" executor. The wrapper is
 * fetched from the context at execution time, and passwords are read in list order. Accounts whose
 * password is null or empty are left out, so the result can be shorter than the input or empty.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.content.AccountAndPassword;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ConcatAccountAndPasswordCommand
        extends Command<List<Account>, List<AccountAndPassword>> {

    private Context context;

    protected ConcatAccountAndPasswordCommand(Context context, List<Account> accounts) {
       super(accounts);
       this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("IPC");
    }

    @Override
    protected List<AccountAndPassword> onExecute(ExecutorSelector executorSelector) {
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        List<AccountAndPassword> accountAndPasswords = new ArrayList<>();
        for (Account account : getParams()) {
            String pass = accountManagerWrapper.getPassword(account);
            // TextUtils.isEmpty treats both null and "" as empty. Example: three accounts, one
            // with no password, give two pairs.
            if (!TextUtils.isEmpty(pass)) {
                accountAndPasswords.add(new AccountAndPassword(account, pass));
            }
        }
        return accountAndPasswords;
    }
}
