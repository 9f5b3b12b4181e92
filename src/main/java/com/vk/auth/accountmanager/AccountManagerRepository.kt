package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.vk.dto.common.id.UserId

/**
 * Contract for keeping account data in the platform AccountManager. When no valid account exists,
 * lookups return null or an empty list instead of throwing. Writes return the affected Account, or
 * null when the data is invalid or AccountManager cannot be reached.
 */
interface AccountManagerRepository {
    /**
     * Fetches the data from [AccountManager] and parses it.
     *
     * @return null if there is no valid account for [userId] to return.
     */
    fun getAccountData(userId: UserId): AccountManagerData?

    /**
     * Fetches all valid accounts' data from [AccountManager].
     *
     * @return all valid accounts if there are some, an empty list if there are no valid accounts.
     */
    fun getAllAccounts(): List<AccountManagerData>

    /**
     * Puts account's data to [AccountManager]
     *
     * @return `null` if the data is invalid or failed to add an account to the [AccountManager]
     */
    fun addAccountToAccountManager(data: AccountManagerData): Account?

    /**
     * Clear [AccountManagerData]
     */
    fun clearAccount(userId: UserId): Boolean

    /**
     * @return `null` if there is no account to set data to or failed to access [AccountManager].
     */
    fun updateData(data: AccountManagerData): Account?

    /**
     * @return vk account type
     */
    fun getAccountType(): String

    /**
     * @return vk account manager
     */
    fun getAccountManager(): AccountManager

    /**
     * @return vk application context
     */
    fun contextProvider(): Context
}
