package ru.pelraro.auth

import android.accounts.Account

/**
 * Read and write access to the user data of accounts.
 */
interface AccountManagerUserData {
    fun getUserData(account: Account, key: String): String?
    fun setUserData(account: Account, key: String, value: String?)
}
