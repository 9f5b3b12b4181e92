/*
 * Turns the callback-based fetch and refresh of an auth provider into suspend calls and keeps the
 * latest result in a readable property. Each call asks the provider with the configured client id.
 * On success it stores the data before resuming the caller; on error it reports to analytics and
 * resumes with an exception. AuthInterceptor reads authData without suspending, so requests carry
 * real credentials only after one of these calls has succeeded.
 */
package ru.pelraro.search.metasearch.data.auth

import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import ru.pelraro.search.metasearch.data.model.MetasearchAuthData
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler

internal class AuthProviderSuspendWrapper(
    private val authProvider: MetasearchAuthProvider,
    private val metasearchClientId: String,
    private val analyticsHandler: SearchAnalyticsHandler,
) {
    /**
     * Starts with an empty token and email, and only the success callbacks replace it, so a failed
     * or timed-out call leaves the previous value in place.
     */
    var authData = MetasearchAuthData(token = "", email = "")
        private set

    suspend fun getAndSaveAuthData(): MetasearchAuthData {
        // If the provider calls neither callback within 30 seconds, withTimeout cancels the wait
        // and throws TimeoutCancellationException to the caller.
        return withTimeout(timeoutMillis) {
            suspendCancellableCoroutine { continuation ->
                authProvider.fetchAuth(
                    metasearchClientId,
                    object : MetasearchAuthProvider.AuthSuccessCallback {
                        override fun onAuthData(authData: MetasearchAuthData) {
                            // Saved before resuming, so code that runs after this call returns
                            // already sees the new value through the property.
                            this@AuthProviderSuspendWrapper.authData = authData
                            continuation.resume(authData)
                        }
                    },
                    object : MetasearchAuthProvider.AuthErrorCallback {
                        override fun invoke() {
                            analyticsHandler.showAuthError()
                            continuation.resumeWithException(RuntimeException("Error getting auth data"))
                        }
                    }
                )
            }
        }
    }

    suspend fun updateAndSaveAuthData(): MetasearchAuthData {
        return withTimeout(timeoutMillis) {
            suspendCancellableCoroutine { continuation ->
                authProvider.refreshAuth(
                    metasearchClientId,
                    object : MetasearchAuthProvider.AuthSuccessCallback {
                        override fun onAuthData(authData: MetasearchAuthData) {
                            this@AuthProviderSuspendWrapper.authData = authData
                            continuation.resume(authData)
                        }
                    },
                    object : MetasearchAuthProvider.AuthErrorCallback {
                        override fun invoke() {
                            analyticsHandler.showAuthError()
                            continuation.resumeWithException(RuntimeException("Error updating auth data"))
                        }
                    }
                )
            }
        }
    }

    companion object {
        private val timeoutMillis = TimeUnit.SECONDS.toMillis(30)
    }
}
