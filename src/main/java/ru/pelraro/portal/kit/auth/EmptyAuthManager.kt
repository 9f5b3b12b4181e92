/*
 * AuthManager with no accounts: every query returns null or an empty list, and logout, listener
 * registration and failure-handler setup are ignored.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.account.HostAccountInfo

class EmptyAuthManager : AuthManager {

    override fun getActiveAccount(): HostAccountInfo? = null
    override fun getActiveLogin(): String? = null
    override fun getAccounts(): List<HostAccountInfo> = emptyList()
    /**
     * A new EmptyAuthProvider is created on each read, so two reads never return the same
     * instance.
     */
    override val authProvider: AuthProvider
        get() = EmptyAuthProvider()
    override fun logoutActiveAccount() = Unit

    override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) = Unit
    override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) = Unit

    override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) = Unit
}
