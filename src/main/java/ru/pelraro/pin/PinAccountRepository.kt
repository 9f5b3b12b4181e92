package ru.pelraro.pin

import android.accounts.Account

/**
 * Custom Account Repository interface
 */
interface PinAccountRepository {
    /**
     * Elements are untyped, so callers must check each element's type.
     */
    fun getAccounts(): List<*>
    fun setUserData(account: Account, key: String, value: String)
    fun getUserData(account: Account, key: String): String?
}
