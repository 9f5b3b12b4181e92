/*
 * Stores signed-in users as accounts of the system AccountManager, under an account type built
 * from the app's package name. Each account is named by the decimal user id. writeData spreads the
 * fields of AccountManagerData over string user-data keys, and readData parses them back, filling
 * defaults where values are missing. getAccountData, clearAccount and updateData all find their
 * account through findAccount, which scans every account of this type for a matching name. The
 * manager and the context are fetched anew from contextProvider on each call.
 */
package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import com.vk.dto.common.id.UserId

/**
 * Keeps each signed-in user as an account of the system [AccountManager]: the user id is the
 * account name, the rest of [AccountManagerData] goes into the account's user data.
 */
internal class AccountManagerRepositoryImpl(
    private val contextProvider: () -> Context,
) : AccountManagerRepository {

    /**
     * Null when no account carries this id, or when its stored data lacks an access token.
     */
    override fun getAccountData(userId: UserId): AccountManagerData? =
        findAccount(userId)?.let(::readData)

    /**
     * Accounts that readData rejects are dropped, and the rest come back in ascending ordinal.
     * sortedBy is stable, so accounts with equal ordinals keep the manager's order.
     */
    override fun getAllAccounts(): List<AccountManagerData> =
        getAccountManager().getAccountsByType(getAccountType())
            .mapNotNull(::readData)
            .sortedBy { it.ordinal }

    /**
     * Always returns the account it wrote to, whether it was new or already present.
     */
    override fun addAccountToAccountManager(data: AccountManagerData): Account? {
        // The account name is the id as a decimal string; for example, user 123 becomes "123".
        // findAccount and readData recognise the account later by this form.
        val account = Account(data.uid.value.toString(), getAccountType())
        // An account that already exists keeps its entry; only its data is written again.
        getAccountManager().addAccountExplicitly(account, null, Bundle())
        writeData(account, data)
        return account
    }

    override fun clearAccount(userId: UserId): Boolean {
        // False when no account has this id, in which case nothing is removed.
        val account = findAccount(userId) ?: return false
        return getAccountManager().removeAccountExplicitly(account)
    }

    override fun updateData(data: AccountManagerData): Account? {
        // Unlike addAccountToAccountManager, this never creates an account: an unknown user gives
        // null and nothing is written.
        val account = findAccount(data.uid) ?: return null
        writeData(account, data)
        return account
    }

    /** The account type is the app's own, so each app keeps its own accounts. */
    override fun getAccountType(): String = contextProvider().packageName + ACCOUNT_TYPE_SUFFIX

    override fun getAccountManager(): AccountManager = AccountManager.get(contextProvider())

    override fun contextProvider(): Context = contextProvider.invoke()

    private fun findAccount(userId: UserId): Account? =
        getAccountManager().getAccountsByType(getAccountType())
            .firstOrNull { it.name == userId.value.toString() }

    /**
     * Every value is stored as a string. Numbers go through toString so that readData can parse
     * them back, and a null secret or trusted hash is passed on as null user data.
     */
    private fun writeData(account: Account, data: AccountManagerData) {
        val manager = getAccountManager()
        manager.setUserData(account, KEY_USERNAME, data.username)
        manager.setUserData(account, KEY_ACCESS_TOKEN, data.accessToken)
        manager.setUserData(account, KEY_SECRET, data.secret)
        manager.setUserData(account, KEY_EXPIRES_IN, data.expiresInSec.toString())
        manager.setUserData(account, KEY_TRUSTED_HASH, data.trustedHash)
        manager.setUserData(account, KEY_CREATED_MS, data.createdMs.toString())
        manager.setUserData(account, KEY_ORDINAL, data.ordinal.toString())
        manager.setUserData(account, KEY_EXCHANGE_TOKEN, data.exchangeToken)
    }

    /** An account without a token or with a foreign name is skipped. */
    private fun readData(account: Account): AccountManagerData? {
        val manager = getAccountManager()
        // The name must parse as a Long because it becomes the UserId.
        val uid = account.name.toLongOrNull() ?: return null
        val accessToken = manager.getUserData(account, KEY_ACCESS_TOKEN) ?: return null
        // Missing or unparsable numbers fall back to 0 and missing strings to empty; for example,
        // an expires_in of "abc" reads as 0. Secret and trusted hash stay null when absent.
        return AccountManagerData(
            uid = UserId(uid),
            username = manager.getUserData(account, KEY_USERNAME).orEmpty(),
            accessToken = accessToken,
            secret = manager.getUserData(account, KEY_SECRET),
            expiresInSec = manager.getUserData(account, KEY_EXPIRES_IN)?.toIntOrNull() ?: 0,
            trustedHash = manager.getUserData(account, KEY_TRUSTED_HASH),
            createdMs = manager.getUserData(account, KEY_CREATED_MS)?.toLongOrNull() ?: 0L,
            ordinal = manager.getUserData(account, KEY_ORDINAL)?.toIntOrNull() ?: 0,
            exchangeToken = manager.getUserData(account, KEY_EXCHANGE_TOKEN).orEmpty(),
        )
    }

    private companion object {
        /**
         * Appended to the package name, so a package com.example.app gets the account type
         * com.example.app.vk_account.
         */
        const val ACCOUNT_TYPE_SUFFIX = ".vk_account"
        /**
         * These are the keys of the account's user data, and writeData and readData must use the
         * same set.
         */
        const val KEY_USERNAME = "username"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_SECRET = "secret"
        const val KEY_EXPIRES_IN = "expires_in"
        const val KEY_TRUSTED_HASH = "trusted_hash"
        const val KEY_CREATED_MS = "created_ms"
        const val KEY_ORDINAL = "ordinal"
        const val KEY_EXCHANGE_TOKEN = "exchange_token"
    }
}
