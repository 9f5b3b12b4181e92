/*
 * Narrows the accounts the wrapper lists under type "ru.pelraro" to those usable for SDK sign-in.
 * An account qualifies only if its "type" user data equals the DEFAULT type name, its name passes
 * DomainUtils.isAllowedDomain, it is not flagged unauthorized, and its transport is not IMAP.
 * getSdkAccounts applies this test to each listed account, and isValidAccountName applies it to a
 * bare name.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.util.DomainUtils;

public class AccountsForSdkAuthProvider {

    private AccountManagerWrapper accountManagerWrapper;

    public AccountsForSdkAuthProvider(Context context) {
        this.accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
    }

    /**
     * Keeps only "ru.pelraro" accounts that pass isValidAccount; the list is empty when none qualify.
     */
    public List<Account> getSdkAccounts() {
        List<Account> validAccounts = new ArrayList<>();
        for (Account account : accountManagerWrapper.getExternalAccountsByType("ru.pelraro")) {
            if (isValidAccount(account)) {
                validAccounts.add(account);
            }
        }
        return validAccounts;
    }

    public boolean isValidAccount(Account account) {
        // The checks run left to right and stop at the first one that fails.
        return isDefaultAccountType(account) && isAuthorized(account) && isNotImapTransport(account);
    }

    public boolean isValidAccountName(String accountName) {
        // A null or empty name is rejected before an Account is built, since the Account
        // constructor throws on an empty name.
        return !TextUtils.isEmpty(accountName) && isValidAccount(new Account(accountName, "ru.pelraro"));
    }

    private boolean isAuthorized(Account account) {
        // A missing value (null) counts as authorized; only the exact "value_unauthorized" marks
        // an account as unauthorized.
        return !TextUtils.equals("value_unauthorized", accountManagerWrapper.getUserData(account, "key_unauthorized"));
    }

    private boolean isNotImapTransport(Account account) {
        // Likewise, an account with no transport_type stored passes this check.
        return !TextUtils.equals("IMAP", accountManagerWrapper.getUserData(account, "transport_type"));
    }

    private boolean isDefaultAccountType(Account account) {
        return TextUtils.equals(accountManagerWrapper.getUserData(account, "type"), Authenticator.Type.DEFAULT.name()) && DomainUtils.isAllowedDomain(account.name);
    }

    public AccountManagerWrapper getAccountManagerWrapper() {
        return accountManagerWrapper;
    }
}
