/*
 * Fetches an auth token through the AccountManager overload without an Activity. In that overload,
 * notifyOnAuthFailure decides whether the platform posts a notification when credentials are
 * needed. The account goes through the wrapper's applyWithRetry, and the lambda forwards the
 * target Account it receives with the stored token type, callback and handler.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

class AuthTokenLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {

    Account account;
    String authTokenType;
    boolean notifyOnAuthFailure;
    AccountManagerCallback callback;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Bundle> doAccountOperation() {
        return wrapper.applyWithRetry(account, target -> requestAuthToken(authTokenType, notifyOnAuthFailure, callback, handler, target));
    }

    private AccountManagerFuture<Bundle> requestAuthToken(String authTokenType, boolean notifyOnAuthFailure, AccountManagerCallback callback,
                                           Handler handler, Account account) {
        // Uses the account argument supplied by the lambda, not the field.
        return wrapper.accountManager().getAuthToken(account, authTokenType, notifyOnAuthFailure, callback, handler);
    }

    protected AuthTokenLockingCall() {
        // Timeout 0: call() waits on getResult() with no limit.
        super(0, null);
    }
}
