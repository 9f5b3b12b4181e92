/*
 * Supplies metasearch with an email and access token for the active account. fetchAuth asks the
 * auth manager to authorise, and refreshAuth asks it to reauthorise. Both end in exactly one of
 * the two callbacks. A missing account fails right away. A successful result with a null auth info
 * goes through the same logging error path as an explicit error. On success the account login and
 * the access token are packed into MetasearchAuthData.
 */
package ru.pelraro.search

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.info.AccessTokenAuthInfo
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthProvider
import ru.pelraro.search.metasearch.data.model.MetasearchAuthData

class AuthProvider(
    private val authManager: AuthManager,
    private val logger: SearchLogger,
) : MetasearchAuthProvider {

    override fun refreshAuth(
        clientId: String,
        onSuccess: MetasearchAuthProvider.AuthSuccessCallback,
        onError: MetasearchAuthProvider.AuthErrorCallback
    ) {
        // With no active account there is nothing to reauthorise, so the error callback fires
        // without calling the provider.
        val account = authManager.getActiveAccount()
        if (account == null) {
            logger.e(TAG, "Failed to update auth data! Account is null.")
            onError.invoke()
            return
        }

        // The result arrives through the anonymous callback, so refreshAuth returns before success
        // or error is reported.
        authManager.authProvider.reauthorize(
            account,
            clientId,
            object : ru.pelraro.kit.auth.AuthProvider.AuthCallback<AccessTokenAuthInfo> {
                override fun onError() {
                    logger.e(TAG, "Failed to update auth data for ${account.login}.")
                    onError.invoke()
                }

                override fun onSuccess(authInfo: AccessTokenAuthInfo?) {
                    if (authInfo == null) {
                        // Inside the anonymous object this call resolves to its own onError
                        // override, so a null result logs the failure for the login and then
                        // invokes the outer error callback.
                        onError()
                        return
                    }
                    logger.i(TAG, "Auth data has been updated for ${account.login}!")
                    val data = MetasearchAuthData(
                        email = account.login,
                        token = authInfo.accessToken
                    )
                    onSuccess.onAuthData(data)
                }
            }
        )
    }

    override fun fetchAuth(
        clientId: String,
        onSuccess: MetasearchAuthProvider.AuthSuccessCallback,
        onError: MetasearchAuthProvider.AuthErrorCallback
    ) {
        // Same account check as in refreshAuth, with a message for the first fetch.
        val account = authManager.getActiveAccount()
        if (account == null) {
            logger.e(TAG, "Failed to get auth data! Account is null.")
            onError.invoke()
            return
        }

        // Uses authorize rather than reauthorize; the result handling below is otherwise the same
        // as in refreshAuth.
        authManager.authProvider.authorize(
            account,
            clientId,
            object : ru.pelraro.kit.auth.AuthProvider.AuthCallback<AccessTokenAuthInfo> {
                override fun onError() {
                    logger.e(TAG, "Failed to get auth data for ${account.login}.")
                    onError.invoke()
                }

                override fun onSuccess(authInfo: AccessTokenAuthInfo?) {
                    if (authInfo == null) {
                        // This also resolves to the anonymous object's onError, which logs and
                        // forwards to the outer error callback.
                        onError()
                        return
                    }
                    logger.i(TAG, "Auth data has been got for ${account.login}!")
                    val data = MetasearchAuthData(
                        email = account.login,
                        token = authInfo.accessToken
                    )
                    onSuccess.onAuthData(data)
                }
            }
        )
    }

    companion object {
        private const val TAG = "AuthProvider"
    }
}
