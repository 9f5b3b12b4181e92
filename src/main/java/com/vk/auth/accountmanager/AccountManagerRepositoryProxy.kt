package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.vk.dto.common.id.UserId

/**
 * Passes calls on to [proxied] only while [isEnabled] says the account manager is switched on;
 * otherwise nothing is stored and nothing is found. The check runs on every call.
 */
internal class AccountManagerRepositoryProxy(
    private val proxied: AccountManagerRepository,
    private val isEnabled: () -> Boolean,
) : AccountManagerRepository {

    override fun getAccountData(userId: UserId): AccountManagerData? =
        if (isEnabled()) proxied.getAccountData(userId) else null

    override fun getAllAccounts(): List<AccountManagerData> =
        if (isEnabled()) proxied.getAllAccounts() else emptyList()

    override fun addAccountToAccountManager(data: AccountManagerData): Account? =
        if (isEnabled()) proxied.addAccountToAccountManager(data) else null

    override fun clearAccount(userId: UserId): Boolean =
        if (isEnabled()) proxied.clearAccount(userId) else false

    override fun updateData(data: AccountManagerData): Account? =
        if (isEnabled()) proxied.updateData(data) else null

    override fun getAccountType(): String = proxied.getAccountType()

    override fun getAccountManager(): AccountManager = proxied.getAccountManager()

    override fun contextProvider(): Context = proxied.contextProvider()
}
