/*
 * Turns the auth provider's callback-based authorization into a suspend call that runs on the
 * injected dispatcher and returns the access token for the host account. A success returns the
 * token. A missing account, an error callback or a null auth info all return null, so callers only
 * need to check for null.
 */
package ru.pelraro.ads.leadform.data

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import ru.pelraro.ads.leadform.di.LeadFormClientId
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.kit.auth.info.AccessTokenAuthInfo
import ru.pelraro.util.log.Logger
import javax.inject.Inject

internal class TokenRepository @Inject constructor(
    private val authProvider: AuthProvider,
    private val dispatcher: CoroutineDispatcher,
    @LeadFormClientId private val clientId: String,
    private val logger: Logger
) {
    suspend fun retrieveAccessToken(accountInfo: HostAccountInfo?): String? = withContext(dispatcher) {
        suspendCancellableCoroutine<String?> { continuation ->
            // Without a host account there is nobody to authorize, which ends like a failure.
            if (accountInfo == null) {
                logger.w("Access token was not received: no host account")
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }
            // The coroutine stays suspended until the provider calls one of these callbacks, and
            // both of them resume it with a value.
            authProvider.authorize(accountInfo, clientId, object : AuthProvider.AuthCallback<AccessTokenAuthInfo> {
                override fun onSuccess(authInfo: AccessTokenAuthInfo?) {
                    logger.d("Access token received")
                    // A success without auth info still resumes with null.
                    continuation.resume(authInfo?.accessToken)
                }

                override fun onError() {
                    logger.w("Access token was not received")
                    continuation.resume(null)
                }
            })
        }
    }
}
