/*
 * Stores relocation keys as user data on the app's accounts through the account manager wrapper,
 * under a configurable name that defaults to relocation_key. Reads return the value from the first
 * account that has any value under the requested name, and writes put the same value on every
 * account. The account list is fetched again on each call.
 */
package ru.pelraro.util.relocation

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.util.log.Log

class AccountRelocationMarkerImpl(
    private val accountManager: AccountManagerWrapper,
    private val relocationKey: String = DEFAULT_ACCOUNT_RELOCATION_KEY
) : AccountRelocationMarker {

    init {
        if (relocationKey == DEFAULT_ACCOUNT_RELOCATION_KEY) {
            log.d("Using default account relocation key: $relocationKey")
        } else {
            log.d("Using custom account relocation key: $relocationKey")
        }
    }

    private fun getAppAccounts(): List<Account> = accountManager.getAppAccounts().toList()

    override fun findKeyInAccounts(): String? {
        return getKeyForRelocation(relocationKey)
    }

    /**
     * A blank value still counts as found here, unlike in hasAnyKeyInAccounts, which needs a
     * non-blank value.
     */
    override fun getKeyForRelocation(relocation: String): String? {
        return getAppAccounts()
            .firstNotNullOfOrNull { account ->
                accountManager.getUserData(account, relocation)
            }
    }

    override fun hasAnyKeyInAccounts(): Boolean {
        val appAccounts = getAppAccounts()
        // With no app accounts this reports true, so a caller treats the key as present even
        // though nothing was read.
        if (appAccounts.isEmpty()) {
            return true
        }
        return appAccounts.any { account ->
            accountManager.getUserData(account, relocationKey)?.isNotBlank() == true
        }
    }

    override fun markAllAccountsWithKey(key: String) {
        getAppAccounts().forEach { account ->
            accountManager.setUserData(account, relocationKey, key)
        }
    }

    override fun getDefaultRelocationKey(): String? {
        return getKeyForRelocation(DEFAULT_ACCOUNT_RELOCATION_KEY)
    }

    private companion object {
        private const val DEFAULT_ACCOUNT_RELOCATION_KEY = "relocation_key"
        private val log = Log.getLog("AccountRelocationMarkerImpl")
    }
}
