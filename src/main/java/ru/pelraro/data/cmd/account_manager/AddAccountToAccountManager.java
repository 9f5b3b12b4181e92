/*
 * Builder that registers an account and its password through the account manager wrapper, then
 * attaches key–value user data. Callers chain addUserData before addAccount, because the entries
 * are written only when addAccount runs.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.pelraro.auth.AccountManagerWrapper;

public class AddAccountToAccountManager {
    private final AccountManagerWrapper accountManager;
    final Account account;
    final String password;
    private final Map userData = new HashMap();

    public AddAccountToAccountManager(AccountManagerWrapper accountManager, Account account, String password) {
        this.accountManager = accountManager;
        this.account = account;
        this.password = password;
    }

    public boolean addAccount() {
        // User data is written only when the explicit add succeeds. Otherwise nothing is set and
        // false is returned.
        if (accountManager.addAccountExplicitly(account, password, null)) {
            for (Map.Entry<String, String> pair : (Set<Map.Entry<String, String>>) userData.entrySet()) {
                accountManager.setUserData(account, pair.getKey(), pair.getValue());
            }
            return true;
        }
        return false;
    }

    public AddAccountToAccountManager addUserData(String key, String value) {
        // Being a HashMap, a repeated key replaces the earlier value, so only the last value for a
        // key is written.
        userData.put(key, value);
        return this;
    }
}
