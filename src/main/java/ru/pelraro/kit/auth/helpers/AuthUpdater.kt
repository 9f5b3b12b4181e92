/*
 * Asks the auth provider to reauthorize the active account for clientId and turns the callback
 * into a suspend function that returns whether it worked. AuthRetryImpl calls it before repeating
 * a request that failed with a token error.
 */
package ru.pelraro.kit.auth.helpers

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.info.AccessTokenAuthInfo
import ru.pelraro.util.log.Logger

@Provided
class AuthUpdater {

    @Reference
    private lateinit var logger: Logger

    @Reference
    private lateinit var clientId: String

    @Reference
    private lateinit var authManager: AuthManager

    suspend fun refreshToken(): Boolean {
        // suspendCancellableCoroutine lets the caller be cancelled while reauthorize is still
        // pending.
        return suspendCancellableCoroutine { continuation ->
            logger.debug(message = "refresh token for client id = $clientId")
            val account = authManager.getActiveAccount()
            if (account != null) {
                val refreshAuthStatusCallback = object: AuthProvider.AuthCallback<AccessTokenAuthInfo> {
                    // Returns true whatever authInfo holds, even null, because unlike getAuthInfo
                    // this path does not check for a token.
                    override fun onSuccess(authInfo: AccessTokenAuthInfo?) {
                        logger.debug(message = "On success refresh token for login = ${account.login} and client id = $clientId")
                        continuation.resume(true)
                    }

                    override fun onError() {
                        logger.debug(message = "On failed refresh token for login = ${account.login} and client id = $clientId")
                        continuation.resume(false)
                    }
                }
                authManager.authProvider.reauthorize(account, clientId, refreshAuthStatusCallback)
            } else {
                logger.debug(message = "Account not found, client id = $clientId")
                // With no active account the call returns false at once and never reaches the
                // provider, and AuthRetryImpl still reruns its block.
                continuation.resume(false)
            }
        }
    }
}
