/*
 * Runs AccountManager.getAuthTokenByFeatures, which finds or adds an account of the type with the
 * given features and then fetches a token for it. The manager's future becomes the call result.
 * Every stored field, including both option bundles, is forwarded unchanged.
 */
package ru.pelraro.auth;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

class AuthTokenByFeaturesLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {

    String accountType;
    String authTokenType;
    String[] features;
    Activity activity;
    Bundle addAccountOptions;
    Bundle getAuthTokenOptions;
    AccountManagerCallback callback;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Bundle> doAccountOperation() {
        return wrapper.accountManager().getAuthTokenByFeatures(
                accountType, authTokenType, features, activity, addAccountOptions, getAuthTokenOptions, callback, handler);
    }

    protected AuthTokenByFeaturesLockingCall() {
        // Timeout 0: the inherited call() waits for the token without a time limit.
        super(0, null);
    }

}
