/*
 * Adds two in-memory caches to the forwarding wrapper, both guarded by one lock: account arrays
 * keyed by account type, and user data held in an AccountManagerUserDataCache that getUserData and
 * setUserData go through. An account list is loaded from AccountManager only when its type has no
 * cached set. A type key is added only together with at least one account, so an empty read means
 * the type is not loaded yet. prefetchUserData clears both caches, reloads the app accounts and
 * the "com.google" accounts, and reads the provider's keys for each app account. Removing an
 * account clears the caches, which are refilled when AccountManager reports completion.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.util.Consumer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Function;

public class CachingAccountManagerWrapper extends BypassAccountManagerWrapper {

    /**
     * A JSON parameter format named "user_password", used both by createPasswordConstraint and by
     * the constraint that getPassword registers.
     */
    private static final Formats.ParamFormat USER_PASSWORD_FORMAT = Formats.newJsonFormat("user_password");

    private Log log = Log.getLog("CachingAccountManagerWrapper");

    /**
     * Kept in this class as well, because the base class field is private.
     */
    protected final Context context;

    private final RerfreshParamsProvider refreshParamsProvider;

    private final AccountManagerUserDataCache userDataCache;
    /**
     * Guards accountsByType and the user-data cache calls. Java monitors are reentrant, so a
     * method that holds the lock can call other methods that take it again.
     */
    private final Object lock = new Object();
    /**
     * Invariant: each key maps to a set holding at least one account, and a missing key means the
     * type has not been loaded.
     */
    private final Map<String, Set<Account>> accountsByType;

    public CachingAccountManagerWrapper(Context context) {
        this(context, new EmptyRerfreshParamsProvider());
    }

    public CachingAccountManagerWrapper(Context context, RerfreshParamsProvider refreshParamsProvider) {
        super(context);
        this.context = context;
        this.refreshParamsProvider = refreshParamsProvider;
        this.userDataCache = new AccountManagerUserDataCache(new AccountManagerUserDataNative(context), 5 * 60, 50);
        accountsByType = new HashMap<>();
    }

    public static FilteringStrategy.Constraint createPasswordConstraint() {
        return Constraints.newParamNamedConstraint(USER_PASSWORD_FORMAT);
    }

    /**
     * These private helpers hide the base class helpers of the same names, and the anonymous
     * functions in this class call these. Only getUserDataInternal and setUserDataInternal behave
     * differently, by going through the user-data cache.
     */
    private Boolean addAccountInternal(String password, Bundle userdata, Account account) {
        return accountManager().addAccountExplicitly(account, password, userdata);
    }

    private void clearPasswordInternal(Account account) {
        accountManager().clearPassword(account);
    }

    private String getPasswordInternal(Account account) {
        return accountManager().getPassword(account);
    }

    private String getUserDataInternal(String key, Account account) {
        return userDataCache.getUserData(account, key);
    }

    private String peekAuthTokenInternal(String authTokenType, Account account) {
        return accountManager().peekAuthToken(account, authTokenType);
    }

    /**
     * The returned values are discarded; only the reads through userDataCache matter here.
     */
    private void refreshUserData(Collection<String> refreshKeys, Account account) {
        for (String key : refreshKeys) {
            userDataCache.getUserData(account, key);
        }
    }

    private void markForRemoval(Account accountToMark, Account account) {
        // Writes the marker directly to AccountManager on accountToMark, so it passes neither
        // through the user-data cache nor through the listeners.
        accountManager().setUserData(accountToMark, "mark_to_remove", "remove_it");
    }

    private void setAuthTokenInternal(String authTokenType, String authToken, Account account) {
        accountManager().setAuthToken(account, authTokenType, authToken);
    }

    private void setPasswordInternal(String password, Account account) {
        accountManager().setPassword(account, password);
    }

    private void setUserDataInternal(String key, String value, Account account) {
        // The write goes through the cache, and the listeners for that key run afterwards.
        userDataCache.setUserData(account, key, value);
        notifyListeners(account, key, value);
    }

    /**
     * Reuses the base retry, so a stale Account instance is replaced by the one found by name
     * before its keys are read.
     */
    private void refreshAccount(final Account account, final Collection<String> refreshKeys) {
        acceptWithRetry(account, new Consumer<Account>() {
            @Override
            public void accept(Account accountByName) {
                refreshUserData(refreshKeys, accountByName);
            }
        });
    }

    public static boolean isDefaultType(AccountManagerWrapper accountManagerWrapper, Account account2) {
        String type = accountManagerWrapper.getUserData(account2, "type");
        // A null type gives false; a stored name that matches no Type constant makes valueOf throw
        // IllegalArgumentException.
        return type != null && Authenticator.Type.valueOf(type).equals(Authenticator.Type.DEFAULT);
    }

    protected void addToCache(Account account) {
        synchronized (lock) {
            Set<Account> accounts = accountsByType.get(account.type);
            if (accounts == null) {
                // A LinkedHashSet keeps insertion order and ignores an Account equal to one
                // already cached.
                accounts = new LinkedHashSet<>();
                accountsByType.put(account.type, accounts);
            }
            accounts.add(account);
        }
    }

    protected void addAccountsToCache(Account[] accounts, String accountType) {
        synchronized (lock) {
            // A null or empty array leaves the type uncached, so the next read asks AccountManager
            // again. A set created here is a HashSet, so later reads from the cache need not
            // follow the order of this array.
            if (accounts != null && accounts.length != 0) {
                Set<Account> s = accountsByType.get(accountType);
                if (s == null) {
                    s = new HashSet<>(accounts.length);
                    accountsByType.put(accountType, s);
                }
                Collections.addAll(s, accounts);
            }
        }
    }

    protected void addAllToCache(Account[] accounts) {
        synchronized (lock) {
            // Each account is filed under its own type, not under one given type.
            if (accounts != null && accounts.length != 0) {
                for (Account account : accounts) {
                    addToCache(account);
                }
            }
        }
    }

    /**
     * Empties both caches, so the next account or user-data read goes back to AccountManager.
     */
    public void clearCache() {
        synchronized (lock) {
            accountsByType.clear();
            userDataCache.clearCache();
        }
    }

    protected Account[] getCachedAccounts(String accountType) {
        synchronized (lock) {
            Set<Account> accounts = accountsByType.get(accountType);
            // Copies the set into a new array while holding the lock, so callers cannot change the
            // cached set.
            return accounts != null ? accounts.toArray(new Account[accounts.size()]) : new Account[0];
        }
    }

    protected Account[] getCachedAccountsSynced(String accountType) {
        synchronized (lock) {

            Set<Account> accounts = accountsByType.get(accountType);
            return accounts != null ? accounts.toArray(new Account[accounts.size()]) : new Account[0];

        }
    }

    @Override
    public void prefetchUserData(boolean clear) {
        synchronized (lock) {
            // Clearing first makes the next two calls reload from AccountManager and cache what
            // they get. The returned "com.google" array is not used; only its caching matters.
            clearCache();
            Account[] accounts = getAppAccounts();
            getExternalAccountsByType("com.google");
            if (accounts != null) {
                Collection<String> refreshKeys;
                // With clear set, the provider's clear keys are used, otherwise its refresh keys;
                // an empty collection returns before any account is touched.
                if (clear) {
                    refreshKeys = refreshParamsProvider.getClearKeys();
                } else {
                    refreshKeys = refreshParamsProvider.getRefreshKeys();
                }
                if (refreshKeys.isEmpty()) {
                    log.d("There is no data to refresh");
                    return;
                }
                log.d("Refresh " + refreshKeys.size() + " data");
                // Every account is refreshed while the lock is held, so other getUserData and
                // setUserData calls wait until all keys have been read.
                for (Account account : accounts) {
                    refreshAccount(account, refreshKeys);
                }
            }
        }
    }

    /**
     * The new account is cached only when the map already holds its type. While that type is
     * uncached, the next getAppAccounts loads the full list. A lone entry added now would make an
     * incomplete cache look loaded.
     */
    @Override
    public boolean addAccountExplicitly(Account account, final String password, final Bundle userdata) {
        // Makes the same retry call as the base class, but through this class's private helper.
        boolean result = applyWithRetry(account, new Function<Account, Boolean>() {
            @Override
            public Boolean apply(Account account) {
                return addAccountInternal(password, userdata, account);
            }
        });
        if (result) {
            synchronized (lock) {
                // The check and the add happen under one lock, so a concurrent clear cannot run
                // between them.
                if (accountsByType.containsKey(account.type)) {
                    addToCache(account);
                }
            }
        }
        return result;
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
        // An empty array means there is no set for this type; only then is AccountManager queried
        // and its answer stored.
        Account[] accounts = getCachedAccounts(accountType);
        if (accounts.length == 0) {
            log.w("Accounts from cache is empty, load accounts from account manager");
            accounts = accountManager().getAccountsByTypeForPackage(accountType, context.getPackageName());
            addAccountsToCache(accounts, accountType);
        }
        return accounts;
    }

    @Override
    public Account[] getExternalAccountsByType(String accountType) {
        // Follows the same cache-or-load pattern as getAppAccounts, but loaded accounts are filed
        // under their own types.
        Account[] accounts = getCachedAccountsSynced(accountType);
        if (accounts.length == 0) {
            log.w("External " + accountType + " accounts from cache is empty, load accounts from account manager");
            accounts = accountManager().getAccountsByType(accountType);
            addAllToCache(accounts);
        }
        return accounts;
    }

    @Override
    public String getPassword(Account account) {
        String password = applyWithRetry(account, new Function<Account, String>() {
            @Override
            public String apply(Account account) {
                return getPasswordInternal(account);
            }
        });
        // isDefaultType reads the account's "type" user data through getUserData, so this check
        // takes the lock and may be answered from the cache.
        if (password != null && isDefaultType(this, account)) {
            // Registers with Log a constraint built from this password and the "user_password"
            // format.
            Log.addConstraint(Constraints.newFormatViolationConstraint(password, USER_PASSWORD_FORMAT));
        }
        return password;
    }

    @Override
    public String getUserData(Account account, final String key) {
        // Holding the lock keeps this read from running while prefetchUserData or clearCache is
        // rebuilding the cache.
        synchronized (lock) {
            return applyWithRetry(account, new Function<Account, String>() {
                @Override
                public String apply(Account account) {
                    return getUserDataInternal(key, account);
                }
            });
        }
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        accountManager().invalidateAuthToken(accountType, authToken);
    }

    /**
     * Works like clearCache, except that it calls trimCache on the user-data cache instead of
     * clearCache.
     */
    public void clearAllCaches() {
        synchronized (lock) {
            accountsByType.clear();
            userDataCache.trimCache();
        }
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

    /**
     * This package-private method does not override the base class's private method of the same
     * name; both return the AccountManager for the application context.
     */
    AccountManager accountManager() {
        Context applicationContext = context.getApplicationContext();
        return AccountManager.get(applicationContext);
    }

    @Deprecated
    @Override
    public AccountManagerFuture<Boolean> removeAccount(final Account account,
                                                       final AccountManagerCallback<Boolean> callback, final Handler handler) {
        // The order of steps matters. The caches are cleared first, then the account is marked,
        // and then removal starts with a callback that rebuilds the caches through
        // prefetchUserData(false) before the caller's callback runs.
        log.i("Removing account " + account);
        clearCache();
        acceptWithRetry(account, new Consumer<Account>() {
            @Override
            public void accept(Account accountByName) {
                markForRemoval(account, accountByName);
            }
        });
        // super.removeAccount wraps AccountManager.removeAccount in the base class retry.
        return super.removeAccount(account, new RefreshingCacheCallbackWrapper<>(callback, this), handler);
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
                setPasswordInternal(password, account);
            }
        });
    }

    @Override
    public void setUserData(Account account, final String key, final String value) {
        // The lock is held across both the write and the listener calls, so listeners run while it
        // is taken.
        synchronized (lock) {
            acceptWithRetry(account, new Consumer<Account>() {
                @Override
                public void accept(Account account) {
                    setUserDataInternal(key, value, account);
                }
            });
        }
    }

    /**
     * Runs when AccountManager completes removeAccount: it rebuilds the caches first, then passes
     * the same future on to the caller's callback, if one was given.
     */
    static class RefreshingCacheCallbackWrapper<V> implements AccountManagerCallback<V> {
        private final CachingAccountManagerWrapper cacheWrapper;
        private final AccountManagerCallback callback;

        RefreshingCacheCallbackWrapper(AccountManagerCallback callback, CachingAccountManagerWrapper cacheWrapper) {
            this.callback = callback;
            this.cacheWrapper = cacheWrapper;
        }

        @Override
        public void run(AccountManagerFuture future) {
            cacheWrapper.prefetchUserData(false);
            if (callback != null) {
                callback.run(future);
            }
        }
    }
}
