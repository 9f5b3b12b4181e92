/*
 * Adapts AuthManager for the widget. Listener, failure-handler and logout calls are ignored,
 * account queries report no accounts and no active login, and only authProvider is forwarded to
 * the held authManager.
 */
package ru.pelraro.calendar.widget.data.auth

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.account.HostAccountInfo

class WidgetAuthManager : AuthManager {

    /**
     * Must be assigned before authProvider is read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var authManager: AuthManager

    /**
     * The value is fetched from authManager on every read, so it reflects whatever that delegate
     * holds at the moment.
     */
    override val authProvider: AuthProvider
        get() = authManager.authProvider

    override fun addAccountsStateListener(accountsListener: AuthManager.AccountsStateListener) {
        // не используется
    }

    override fun setAuthFailureHandler(authFailureHandler: AuthManager.AuthFailureHandler) {
        // не используется
    }

    override fun logoutActiveAccount() {
        // не используется
    }

    override fun removeAccountsStateListener(accountsListener: AuthManager.AccountsStateListener) {
        // не используется
    }

    override fun getAccounts(): List<HostAccountInfo> {
        return emptyList()
    }

    /**
     * Returning null means there is no active account; getActiveLogin below likewise returns null.
     */
    override fun getActiveAccount(): HostAccountInfo? {
        return null
    }

    override fun getActiveLogin(): String? {
        return null
    }

}
