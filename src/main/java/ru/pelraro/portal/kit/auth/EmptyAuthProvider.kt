/*
 * Implements an auth provider with no way to authorize: authorize and reauthorize report failure
 * through the callback at once, and no web session cookie provider is offered.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.kit.auth.session.provider.web.WebSessionCookieProvider

/**
 * Provider of EmptyAuthManager, which has no accounts: every authorization fails.
 */
class EmptyAuthProvider : AuthProvider {
    /**
     * Fails without any session check or network call; the account and client id are ignored.
     */
    override fun authorize(account: HostAccountInfo, clientId: String?, callback: AuthProvider.AuthCallback<*>) {
        callback.onError()
    }

    override fun reauthorize(account: HostAccountInfo, clientId: String?, callback: AuthProvider.AuthCallback<*>) {
        callback.onError()
    }

    override fun getWebSessionCookieProvider(): WebSessionCookieProvider? = null
}
