/*
 * Requests an auth token through the AccountManager overload that takes an Activity, from which
 * the platform can start a credential prompt. doAccountOperation hands the account to the
 * wrapper's applyWithRetry. The lambda then forwards the target Account it receives, with the
 * stored token type, options, activity, callback and handler.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

class ActivityAuthTokenLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {

    Account account;
    String authTokenType;
    Bundle options;
    Activity activity;
    AccountManagerCallback callback;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Bundle> doAccountOperation() {
        return wrapper.applyWithRetry(account, target -> requestAuthToken(authTokenType, options, activity, callback, handler, target));
    }

    /**
     * Takes the account as a parameter rather than reading the field, so the Account passed in by
     * applyWithRetry is the one sent to the manager.
     */
    private AccountManagerFuture<Bundle> requestAuthToken(String authTokenType, Bundle options, Activity activity, AccountManagerCallback callback, Handler handler, Account account) {
        return wrapper.accountManager().getAuthToken(account, authTokenType, options, activity, callback, handler);
    }

    protected ActivityAuthTokenLockingCall() {
        // Timeout 0: call() waits on getResult() without a limit.
        super(0, null);
    }
}
