/*
 * Reports a login's account state from the Android account manager, reached through
 * Authenticator's wrapper with the account type from the settings. getAuthState builds an Account
 * from the login and combines two checks, registration and the absence of the unauthorized marker,
 * into a State. The other methods invalidate tokens, classify accounts for analytics and set
 * browser cookies for the login given at construction.
 */
package ru.pelraro.serverapi

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator

class CommandAuthManager(private val mContext: Context, private val mAccountManagerSettings: AccountManagerSettings, private val mLogin: String) {
    private fun containsAppAccount(manager: AccountManagerWrapper, account: Account?): Boolean {
        for (appAccount in manager.getAppAccounts()) {
            // Account equality compares both name and type, so the same login under another
            // account type does not match.
            if (account == appAccount) {
                return true
            }
        }

        return false
    }

    private fun isAuthorized(managerWrapper: AccountManagerWrapper, account: Account): Boolean {
        // TextUtils.equals treats null as unequal to the marker, so an account with no such user
        // data counts as authorized.
        return !TextUtils.equals(managerWrapper.getUserData(account, "key_unauthorized"), "value_unauthorized")
    }

    fun getAuthState(login: String): State {
        val accountManagerWrapper: AccountManagerWrapper = Authenticator.getAccountManagerWrapper(mContext.getApplicationContext())
        val account: Account = Account(login, mAccountManagerSettings.getAccountType())
        return State(containsAppAccount(accountManagerWrapper, account), isAuthorized(accountManagerWrapper, account))
    }

    fun classifyAccount(login: String?): String {
        val classifier: AuthTokenAnalyticsClassifier.AccountManagerClassifier = AuthTokenAnalyticsClassifier.AccountManagerClassifier(mContext, mAccountManagerSettings)
        return classifier.classify(login)
    }

    fun invalidateToken(oldTokenValue: String?) {
        if (oldTokenValue != null) {
            Authenticator.getAccountManagerWrapper(mContext.getApplicationContext()).invalidateAuthToken(mAccountManagerSettings.getAccountType(), oldTokenValue)
        }
    }

    fun setBrowserCookies() {
        BrowserCookieSetter.setCookies(mContext, mLogin, mAccountManagerSettings.getAccountType())
    }

    /**
     * isValid is true only when the account both exists and is authorized; isAccountExists stays
     * public so callers can tell a missing account from an unauthorized one.
     */
    class State(val isAccountExists: Boolean, private val isValidAccount: Boolean) {
        val isValid: Boolean
            get() = isAccountExists && isValidAccount
    }
}
