/*
 * Answers the SDK's account query by checking whether any external account of the given type has a
 * name equal to the login.
 */
package ru.pelraro.auth.authorizesdkinit

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.authorizesdk.auth.providers.AccountManagerProvider

class AccountManagerProviderImpl(private val manager: AccountManagerWrapper): AccountManagerProvider {
    override fun hasAccount(type: String, login: String): Boolean {
        return manager.getExternalAccountsByType(type).any { it.name == login }
    }
}
