package ru.pelraro.auth;

import android.accounts.Account;

import java.util.List;

public interface SdkAuthListener {
    /**
     * Receives the loaded accounts, plus whether the client is internal.
     */
    void onAccountsLoaded(List<Account> accounts, boolean isInternalClient);

    void onSdkAuthFailed();

    void onSdkAuthStarted();
}
