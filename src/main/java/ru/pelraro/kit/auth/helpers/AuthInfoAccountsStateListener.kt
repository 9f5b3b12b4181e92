/*
 * When the active account changes, runs the interface's default handling through the super call
 * and then clears the provider's cached auth info.
 */
package ru.pelraro.kit.auth.helpers

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.account.HostAccountInfo

/**
* При изменении активного аккаунта сбрасываем кеш
*/
class AuthInfoAccountsStateListener : AuthManager.AccountsStateListener {

    @Reference
    internal lateinit var provider: AuthInfoProviderImpl

    override fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) {
        super.onActiveAccountChanged(newActiveAccount)
        provider.clearCachedAuthInfo()
    }
}
