/*
 * Removes an account through the AccountManager overload that takes an Activity. As a
 * RemoveLockingCall of the wrapper, it inherits the write lock, the 5000 ms wait on the result and
 * the marking step that precedes startRemoval. Before the caller's callback reaches the manager,
 * it is wrapped in a RefreshingCacheCallbackWrapper bound to the same wrapper.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

class ActivityRemoveLockingCall extends SynchronizedAccountManagerWrapper.RemoveLockingCall<Bundle> {

    Account account;
    Activity activity;
    AccountManagerCallback callback;
    Handler handler;
    SynchronizedAccountManagerWrapper wrapper;

    @Override
    AccountManagerFuture<Bundle> startRemoval() {
        return wrapper.applyWithRetry(account, target -> removeFromManager(activity, callback, handler, target));
    }

    private AccountManagerFuture<Bundle> removeFromManager(Activity activity, AccountManagerCallback callback, Handler handler, Account account) {
        return wrapper.accountManager().removeAccount(account, activity, new CachingAccountManagerWrapper.RefreshingCacheCallbackWrapper(callback, wrapper), handler);
    }

    protected ActivityRemoveLockingCall(SynchronizedAccountManagerWrapper wrapper) {
        // RemoveLockingCall is an inner class, so this qualified super call makes the given
        // wrapper its enclosing instance; the field keeps a second reference for startRemoval and
        // removeFromManager.
        wrapper.super(null);
        this.wrapper = wrapper;
    }
}
