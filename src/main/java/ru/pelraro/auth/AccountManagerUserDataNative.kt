/*
 * Serves the user-data interface by passing each read and write unchanged to one platform
 * AccountManager, fetched once from the application context.
 */
package ru.pelraro.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

/**
 * User data straight from the platform AccountManager of the application context.
 */
class AccountManagerUserDataNative(context: Context) : AccountManagerUserData {

    private val accountManager: AccountManager = AccountManager.get(context.applicationContext)

    override fun getUserData(account: Account, key: String): String? = accountManager.getUserData(account, key)

    override fun setUserData(account: Account, key: String, value: String?) {
        // A null value is passed through to the platform as it is.
        accountManager.setUserData(account, key, value)
    }
}
