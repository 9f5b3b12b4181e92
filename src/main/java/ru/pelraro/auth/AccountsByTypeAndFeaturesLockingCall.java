/*
 * Asks the platform AccountManager for the accounts of one type that have all the given features,
 * returning the manager's future as the result of doAccountOperation. The fields, including
 * wrapper, are read only when the call runs, so they must be set before then.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

class AccountsByTypeAndFeaturesLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Account[]> {

    String accountType;
    String[] features;
    AccountManagerCallback callback;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Account[]> doAccountOperation() {
        return wrapper.accountManager().getAccountsByTypeAndFeatures(accountType, features, callback, handler);
    }

    protected AccountsByTypeAndFeaturesLockingCall() {
        // Timeout 0 makes the inherited call() wait for the manager's result with no time limit.
        super(0, null);
    }

}
