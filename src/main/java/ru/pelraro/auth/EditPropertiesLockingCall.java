/*
 * Opens the authenticator's property editor for an account type through
 * AccountManager.editProperties and returns its future. No account is involved, so the manager is
 * called directly instead of through applyWithRetry.
 */
package ru.pelraro.auth;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

class EditPropertiesLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {

    Activity activity;
    String accountType;
    AccountManagerCallback callback;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Bundle> doAccountOperation() {
        return wrapper.accountManager().editProperties(accountType, activity, callback, handler);
    }

    protected EditPropertiesLockingCall() {
        // Timeout 0 means no time limit on the result.
        super(0, null);
    }

}
