/*
 * Forwards account operations to the Android AccountManager for the application context, and
 * retries once for calls that take an Account. Each such call is wrapped in a Function or Consumer
 * and run by applyWithRetry or acceptWithRetry. If the first attempt throws, the account is looked
 * up again by name among accounts of its type listed for this package, and the call is repeated
 * with that instance. Account lists are filtered so that MAIL_RU accounts without a usable name
 * are dropped. setUserData notifies the listeners registered for the written key after the write.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Function;

public class BypassAccountManagerWrapper implements AccountManagerWrapper {

    private static final Log log = Log.getLog("BypassAccountManagerWrapper");

    private final Context context;
    /**
     * Listeners per user-data key, kept in registration order; filled by addListener and read by
     * notifyListeners.
     */
    private final Map<String, List<AccountManagerListener>> listeners;

    public BypassAccountManagerWrapper(Context context) {
        this.context = context;
        this.listeners = new HashMap<String, List<AccountManagerListener>>();
    }

    @Override
    public void prefetchUserData(boolean clear) {
        // do nothing
    }

    @Override
    public boolean addAccountExplicitly(Account account, final String password, final Bundle userdata) {
        // Returns AccountManager's boolean result; a thrown exception leads to one retry with the
        // instance found by name.
        return applyWithRetry(account, new Function<Account, Boolean>() {
            @Override
            public Boolean apply(Account account) {
                return addAccountInternal(password, userdata, account);
            }
        });
    }

    @Override
    public void addListener(String key, AccountManagerListener listener) {
        // A listener added twice is stored twice, because the list allows duplicates, so it is
        // called twice per change.
        if (listeners.containsKey(key)) {
            listeners.get(key).add(listener);
        } else {
            List<AccountManagerListener> l = new LinkedList<AccountManagerListener>();
            l.add(listener);
            listeners.put(key, l);
        }
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // There is no Account yet to look up by name, so this goes straight to AccountManager
        // without the retry path.
        return accountManager().addAccount(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
    }

    @Override
    public void clearPassword(Account account) {
        acceptWithRetry(account, new Consumer<Account>() {
            @Override
            public void accept(Account account) {
                clearPasswordInternal(account);
            }
        });
    }

    @Override
    public Account[] getAppAccounts() {
        String accountType = AuthenticatorBuildConfig.getAccountType();
        // Lists only accounts of the build-configured type that are listed for this package, then
        // drops malformed MAIL_RU entries.
        Account[] accounts = accountManager().getAccountsByTypeForPackage(accountType, context.getPackageName());
        return filterValidAccounts(accounts);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, final String authTokenType, final Bundle options, final boolean notifyOnAuthFailure, final AccountManagerCallback<Bundle> callback, final Handler handler) {
        return applyWithRetry(account, new Function<Account, AccountManagerFuture<Bundle>>() {
            @Override
            public AccountManagerFuture<Bundle> apply(Account account) {
                return getAuthTokenInternal(authTokenType, options, notifyOnAuthFailure, callback, handler, account);
            }
        });
    }

    @Override
    public Account[] getExternalAccountsByType(String accountType) {
        // Lists accounts of the given type through getAccountsByType, which takes no package
        // argument, then applies the same validity filter.
        Account[] accounts = accountManager().getAccountsByType(accountType);
        return filterValidAccounts(accounts);
    }

    @Override
    public String getPassword(Account account) {
        return applyWithRetry(account, new Function<Account, String>() {
            @Override
            public String apply(Account account) {
                return getPasswordInternal(account);
            }
        });
    }

    @Override
    public String getUserData(Account account, final String key) {
        return applyWithRetry(account, new Function<Account, String>() {
            @Override
            public String apply(Account account) {
                return getUserDataInternal(key, account);
            }
        });
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        // Takes a type and a token rather than an Account, so there is nothing to look up again
        // and no retry.
        accountManager().invalidateAuthToken(accountType, authToken);
    }

    /**
     * Scans the accounts of the same type listed for this package for one whose name equals the
     * given one, and returns null when none matches. The retry helpers use it to get a fresh
     * Account instance.
     */
    public Account findAccountByName(Account accountToSearch) {
        Account[] appAccounts = accountManager().getAccountsByTypeForPackage(accountToSearch.type, context.getPackageName());
        List<Account> accounts = new ArrayList<>(Arrays.asList(appAccounts));
        for (Account account : accounts) {
            if (account.name.equals(accountToSearch.name)) {
                return account;
            }
        }
        return null;
    }

    @Override
    public String peekAuthToken(Account account, final String authTokenType) {
        return applyWithRetry(account, new Function<Account, String>() {
            @Override
            public String apply(Account account) {
                return peekAuthTokenInternal(authTokenType, account);
            }
        });
    }


    @Override
    public AccountManagerFuture<Boolean> removeAccount(Account account, final AccountManagerCallback<Boolean> callback, final Handler handler) {
        // removeAccountInternal returns a raw AccountManagerFuture, so the result is cast back to
        // the Boolean-typed future.
        return (AccountManagerFuture<Boolean>) applyWithRetry(account, new Function<Account, AccountManagerFuture<Boolean>>() {
            @Override
            public AccountManagerFuture<Boolean> apply(Account account) {
                return removeAccountInternal(callback, handler, account);
            }
        });
    }

    @Override
    public void setAuthToken(Account account, final String authTokenType, final String authToken) {
        acceptWithRetry(account, new Consumer<Account>() {
            @Override
            public void accept(Account account) {
                setAuthTokenInternal(authTokenType, authToken, account);
            }
        });
    }

    @Override
    public void setPassword(Account account, final String password) {
        acceptWithRetry(account, new Consumer<Account>() {
            @Override
            public void accept(Account account) {
                applyPassword(password, account);
            }
        });
    }
    @Override
    public void setUserData(Account account, final String key, final String value) {
        acceptWithRetry(account, new Consumer<Account>() {
            @Override
            public void accept(Account account) {
                applyUserData(key, value, account);
            }
        });
    }

    @Override
    public AccountManagerFuture<Bundle> updateCredentials(Account account, final String authTokenType, final Bundle options,
                                                          final Activity activity, final AccountManagerCallback<Bundle> callback,
                                                          final Handler handler) {
        return applyWithRetry(account, new Function<Account, AccountManagerFuture<Bundle>>() {
            @Override
            public AccountManagerFuture<Bundle> apply(Account account) {
                return applyUpdateCredentials(authTokenType, options, activity, callback, handler, account);
            }
        });
    }

    private void applyPassword(String password, Account account) {
        accountManager().setPassword(account, password);
    }

    private void applyUserData(String key, String value, Account account) {
        accountManager().setUserData(account, key, value);
        // Listeners run only after the value has been written, on the thread that called
        // setUserData.
        notifyListeners(account, key, value);
    }

    private AccountManagerFuture<Bundle> applyUpdateCredentials(String authTokenType, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler, Account account) {
        return accountManager().updateCredentials(account, authTokenType, options, activity, callback, handler);
    }

    /**
     * Keeps every account whose type is not MAIL_RU, and keeps a MAIL_RU account only if its name
     * is non-empty and contains '@'. Example: [(MAIL_RU,"a@b"), (MAIL_RU,"abc"),
     * ("com.google","")] becomes [(MAIL_RU,"a@b"), ("com.google","")]. The input array is not
     * modified, because removals happen on an ArrayList copy.
     */
    public static Account[] filterValidAccounts(Account[] accounts) {
        List<Account> list = new ArrayList<Account>(Arrays.asList(accounts));
        Iterator<Account> it = list.iterator();
        while (it.hasNext()) {
            if (!isValidAccount(it.next())) {
                it.remove();
            }
        }
        return list.toArray(new Account[list.size()]);
    }

    /**
     * Looks the manager up on every call, always through the application context, so no Activity
     * context is passed to AccountManager.
     */
    private AccountManager accountManager() {
        Context applicationContext = context.getApplicationContext();
        return AccountManager.get(applicationContext);
    }

    private static boolean isValidAccount(Account account) {
        return !Authenticator.ValidAccountTypes.MAIL_RU.getValue().equals(account.type)
                || (!TextUtils.isEmpty(account.name) && account.name.contains("@"));
    }

    protected void notifyListeners(Account account, String key, String value) {
        if (listeners.containsKey(key)) {
            for (AccountManagerListener listener : listeners.get(key)) {
                listener.onUserDataChanged(account, key, value);
            }
        }
    }

    /**
     * Runs the function with the given account. On any Exception it finds the account again by
     * name; if a match exists it runs the function once more with that instance and lets a second
     * failure propagate, otherwise it rethrows the first exception. Example: a call with
     * Account("u@x", T) that throws is repeated with the instance that AccountManager lists for
     * name "u@x" and type T.
     */
    @SuppressWarnings("unchecked")
    protected <R> R applyWithRetry(Account account, Function<Account, R> function) {
        try {
            return function.apply(account);
        } catch (Exception e) {
            Account accountByName = findAccountByName(account);
            log.e("Caught an error when trying get user data for account = " + account + "; New account instance for account by package = " + accountByName, e);
            if (accountByName != null) {
                return function.apply(accountByName);
            } else {
                throw e;
            }
        }
    }

    /**
     * Applies the same retry rule as applyWithRetry to calls that return no result.
     */
    protected <R> void acceptWithRetry(Account account, Consumer<Account> function) {
        try {
            function.accept(account);
        } catch (Exception e) {
            Account accountByName = findAccountByName(account);
            log.e("Caught an error when trying get user data for account = " + account + "; New account instance for account by package = " + accountByName, e);
            if (accountByName != null) {
                function.accept(accountByName);
            } else {
                throw e;
            }
        }
    }

    /**
     * Each private Internal helper makes one AccountManager call, and the retry helpers run it
     * once or twice.
     */
    private Boolean addAccountInternal(String password, Bundle userdata, Account account) {
        return accountManager().addAccountExplicitly(account, password, userdata);
    }

    private void clearPasswordInternal(Account account) {
        accountManager().clearPassword(account);
    }

    private AccountManagerFuture<Bundle> getAuthTokenInternal(String authTokenType, Bundle options, boolean notifyOnAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler, Account account) {
        return accountManager().getAuthToken(account, authTokenType, options, notifyOnAuthFailure, callback, handler);
    }

    private String getPasswordInternal(Account account) {
        return accountManager().getPassword(account);
    }

    private String getUserDataInternal(String key, Account account) {
        return accountManager().getUserData(account, key);
    }

    private String peekAuthTokenInternal(String authTokenType, Account account) {
        return accountManager().peekAuthToken(account, authTokenType);
    }

    private AccountManagerFuture removeAccountInternal(final AccountManagerCallback<Boolean> callback, final Handler handler, Account account) {
        return accountManager().removeAccount(account, callback, handler);
    }

    private void setAuthTokenInternal(String authTokenType, String authToken, Account account) {
        accountManager().setAuthToken(account, authTokenType, authToken);
    }
}
