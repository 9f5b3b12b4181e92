/*
 * Declares listing accounts and reading or writing per-account user data by key.
 */
package ru.pelraro.pin

import android.accounts.Account

/**
 * Custom Account Repository interface
 */
interface PinAccountRepository {
    fun getAccounts(): List<Account>
    fun setUserData(account: Account, key: String?, value: String?)
    fun getUserData(account: Account, key: String): String?
}
