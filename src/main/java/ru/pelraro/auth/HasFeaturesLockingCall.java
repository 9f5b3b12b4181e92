/*
 * Asks whether an account has every listed feature and yields the AccountManager's Boolean future.
 * The account goes through applyWithRetry, and hasFeaturesFor sends the target Account that the
 * lambda receives, together with the stored features, callback and handler.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

class HasFeaturesLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Boolean> {

    AccountManagerCallback callback;
    String[] features;
    Account account;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Boolean> doAccountOperation() {
        return wrapper.applyWithRetry(account, target -> hasFeaturesFor(features, callback, handler, target));
    }

    private AccountManagerFuture<Boolean> hasFeaturesFor(String[] features, AccountManagerCallback callback, Handler handler, Account account) {
        return wrapper.accountManager().hasFeatures(account, features, callback, handler);
    }

    protected HasFeaturesLockingCall() {
        // Timeout 0: call() waits for the answer without limit.
        super(0, null);
    }

}
