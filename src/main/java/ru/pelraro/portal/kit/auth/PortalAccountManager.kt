/*
 * Adapts AccountManagerWrapper to the kit's AccountManager interface by delegating every call.
 * Accounts are copied from appAccounts into a list, and user-data reads and writes pass straight
 * through.
 */
package ru.pelraro.portal.kit.auth

import android.accounts.Account

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.kit.auth.AccountManager

class PortalAccountManager(private val accountManagerWrapper: AccountManagerWrapper) : AccountManager {
    override fun getAccounts(): List<Account> = accountManagerWrapper.appAccounts.toList()

    override fun getUserData(account: Account, key: String): String? {
        return accountManagerWrapper.getUserData(account, key)
    }

    override fun setUserData(account: Account, key: String, value: String?) {
        accountManagerWrapper.setUserData(account, key, value)
    }
}
