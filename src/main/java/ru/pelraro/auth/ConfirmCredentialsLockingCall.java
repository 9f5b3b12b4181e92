/*
 * Asks the account's authenticator to confirm the user's credentials, optionally showing UI from
 * the given activity, and returns the manager's future as the call result. The request passes
 * through applyWithRetry, whose lambda gives confirmFor the target Account along with the stored
 * options, callback and handler.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

class ConfirmCredentialsLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {

    Account account;
    Activity activity;
    AccountManagerCallback callback;
    Bundle options;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Bundle> doAccountOperation() {
        return wrapper.applyWithRetry(account, target -> confirmFor(options, activity, callback, handler, target));
    }

    private AccountManagerFuture confirmFor(Bundle options, Activity activity, AccountManagerCallback callback, Handler handler, Account account) {
        return wrapper.accountManager().confirmCredentials(account, options, activity, callback, handler);
    }

    protected ConfirmCredentialsLockingCall() {
        // Timeout 0: the inherited call() waits without limit.
        super(0, null);
    }

}
