package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The app's access to the platform AccountManager: accounts of the app's type, their passwords,
 * tokens and user data, plus listeners on user-data keys.
 */
public interface AccountManagerWrapper {

    /**
     * Reloads the accounts and reads their stored values again; clear selects the keys to clear
     * instead of those to refresh.
     */
    void prefetchUserData(boolean clear);

    boolean addAccountExplicitly(Account account, String password, Bundle userdata);

    void addListener(String key, AccountManagerListener listener);

    AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
                                            Bundle options, Activity activity, AccountManagerCallback<Bundle> callback,
                                            Handler handler);

    void clearPassword(Account account);

    Account[] getAppAccounts();

    AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
                                              boolean notifyOnAuthFailure, AccountManagerCallback<Bundle> callback,
                                              Handler handler);

    Account[] getExternalAccountsByType(String accountType);

    String getPassword(Account account);

    String getUserData(Account account, String key);

    void invalidateAuthToken(String accountType, String authToken);

    String peekAuthToken(Account account, String authTokenType);

    AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler);

    void setAuthToken(Account account, String authTokenType, String authToken);

    void setPassword(Account account, String password);

    void setUserData(Account account, String key, String value);

    AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options, Activity activity,
                                                   AccountManagerCallback<Bundle> callback, Handler handler);
}
