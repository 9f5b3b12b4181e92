/*
 * Supplies an access token for the active account by turning AuthProvider's callback-based
 * authorize call into a suspend function. getAuthInfo looks up the active account, asks the auth
 * provider to authorize it for clientId, and resumes the caller with the token or with an
 * AuthInfoIOException wrapping a NetworkError.Auth subtype. Each successful callback also
 * overwrites cachedAuthInfo, which AuthInfoAccountsStateListener resets through
 * clearCachedAuthInfo when the active account switches.
 */
package ru.pelraro.kit.auth.helpers

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import ru.pelraro.kit.auth.AuthInfoIOException
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.info.AccessTokenAuthInfo
import ru.pelraro.kit.network.tools.model.NetworkError
import ru.pelraro.util.log.Logger

@Reference
open class AuthInfoProviderImpl : AuthInfoProvider {
    @Reference
    private lateinit var clientId: String

    @Reference
    private lateinit var authManager: AuthManager

    /**
     * Кешированные данные пользователя для авторизации
     */
    @Volatile
    private var cachedAuthInfo: AccessTokenAuthInfo? = null

    @Reference
    private lateinit var logger: Logger

    override suspend fun getAuthInfo(): AccessTokenAuthInfo {
        // suspendCoroutine is not cancellable, so the caller stays suspended until authorize
        // invokes one of the callbacks, and nothing here sets a timeout.
        return suspendCoroutine { continuation ->
            val account = authManager.getActiveAccount()
            if (account == null) {
                logger.error("Failed to get auth data! Account is null")
                val errorMessage = "Failed to get auth data! Account is null"
                // A missing account fails at once with NotExistAccount and never reaches the auth
                // provider.
                continuation.resumeWithException(AuthInfoIOException(NetworkError.Auth.NotExistAccount(errorMessage)))
            } else {
                val accessTokenCallback = object : AuthProvider.AuthCallback<AccessTokenAuthInfo> {
                    override fun onError() {
                        val errorMessage = "On error get access token for account = $account and for clientId : $clientId"
                        logger.error(errorMessage)
                        continuation.resumeWithException(AuthInfoIOException(NetworkError.Auth.TokenRequestFailed(errorMessage)))
                    }

                    override fun onSuccess(authInfo: AccessTokenAuthInfo?) {
                        logger.debug("On success get access token for account = $account and for clientId : $clientId")
                        // The value is stored before the null check, so a null token also replaces
                        // any earlier cached value.
                        cachedAuthInfo = authInfo
                        if (authInfo != null) {
                            continuation.resume(authInfo)
                        } else {
                            // Success with a null token counts as a failure and is reported as
                            // TokenRequestFailed, the same type that onError uses.
                            continuation.resumeWithException(AuthInfoIOException(NetworkError.Auth.TokenRequestFailed("No access token for account = $account")))
                        }
                    }
                }
                logger.debug("On request get access token for account = $account and for clientId : $clientId")
                authManager.authProvider.authorize(account, clientId, accessTokenCallback)
            }
        }
    }

    fun clearCachedAuthInfo() {
        cachedAuthInfo = null
    }
}
