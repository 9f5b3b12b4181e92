/*
 * Checks whether an email matches an app account that can still be used: not deleted, not flagged
 * as unauthorized and not marked for removal.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.util.log.Log;

public class MailLoginChecker
        implements BaseAuthFragment.LoginChecker {

    private static final Log LOG = Log.getLog("MailLoginChecker");

    @Override
    public boolean checkLogin(Context context, String email) {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        final Account[] accounts = manager.getAppAccounts();
        for (Account account : accounts) {
            // The match is exact and case-sensitive; the first usable match returns true, and no
            // accounts or no usable match gives false.
            if (account.name.equals(email) && isAccountUsable(manager, account)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAccountUsable(AccountManagerWrapper manager, Account account) {
        boolean isDeleted = Authenticator.isAccountDeleted(manager, account);
        // Calling equals on the constant string makes a missing user data value, read as null,
        // count as not set.
        boolean isNoAuth = "value_unauthorized".equals(manager.getUserData(account, "key_unauthorized"));
        boolean isMarkToRemove = "remove_it".equals(manager.getUserData(account, "mark_to_remove"));
        LOG.d("current account : " + account + " isDeleted = " + isDeleted+ " isNoAuth = " + isNoAuth + " isMarkToRemove = " + isMarkToRemove);
        return !isDeleted && !isNoAuth && !isMarkToRemove;
    }
}
