/*
 * Declares authorization and reauthorization of a host account, each reporting through an
 * AuthCallback, plus an optional web session cookie provider.
 */
package ru.pelraro.kit.auth

import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.kit.auth.session.provider.web.WebSessionCookieProvider

interface AuthProvider {
    fun authorize(
        account: HostAccountInfo,
        clientId: String?,
        callback: AuthCallback<*>
    )

    fun reauthorize(
        account: HostAccountInfo,
        clientId: String?,
        callback: AuthCallback<*>
    )

    fun getWebSessionCookieProvider(): WebSessionCookieProvider?

    interface AuthCallback<TAuthInfo> {
        fun onSuccess(authInfo: TAuthInfo?)
        fun onError()
    }

    interface AuthFailureListener {
        fun onAuthFailure(
            login: String,
            onUserReauthorized: () -> Unit,
            onError: () -> Unit
        )
    }
}
