package ru.pelraro.auth;

import android.accounts.Account;
import android.os.Handler;

/**
 * Hears of changes to one user-data key of an account. The wrapper calls onUserDataChanged on the
 * writing thread; the change is handed on to onAccountValueChanged on the given handler's thread.
 */
public abstract class AccountManagerListener {

    private final Handler handler;

    public AccountManagerListener(Handler handler) {
        this.handler = handler;
    }

    public final void onUserDataChanged(final Account account, final String key, final String value) {
        if (handler == null) {
            onAccountValueChanged(account, key, value);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAccountValueChanged(account, key, value);
            }
        });
    }

    public abstract void onAccountValueChanged(Account account, String key, String value);
}
