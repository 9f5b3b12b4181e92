/*
 * Renames an account through AccountManager.renameAccount, whose future yields the Account under
 * its new name. The request goes through applyWithRetry, and renameFor sends the target Account
 * passed to the lambda, not the field, along with the stored new name, callback and handler.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

class RenameAccountLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Account> {

    AccountManagerCallback callback;
    String newName;
    Account account;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Account> doAccountOperation() {
        return wrapper.applyWithRetry(account, target -> renameFor(newName, callback, handler, target));
    }

    private AccountManagerFuture renameFor(String newName, AccountManagerCallback callback, Handler handler, Account account) {
        return wrapper.accountManager().renameAccount(account, newName, callback, handler);
    }

    protected RenameAccountLockingCall() {
        // Timeout 0: the inherited call() waits without a time limit.
        super(0, null);
    }

}
