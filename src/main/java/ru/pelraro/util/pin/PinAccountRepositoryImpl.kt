/*
 * Gives the pin module the app's accounts and their per-account user data by delegating every call
 * to AccountManagerWrapper; getAccounts converts appAccounts to a List on each call, and null keys
 * or values pass through unchecked.
 */
package ru.pelraro.util.pin

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.pin.PinAccountRepository

class PinAccountRepositoryImpl(private val accountManagerWrapper: AccountManagerWrapper) : PinAccountRepository {
    override fun getAccounts(): List<Account> {
        return accountManagerWrapper.appAccounts.toList()
    }

    override fun getUserData(account: Account, key: String): String? {
        return accountManagerWrapper.getUserData(account, key)
    }

    override fun setUserData(account: Account, key: String?, value: String?) {
        accountManagerWrapper.setUserData(account, key, value)
    }
}
