/*
 * Runs a request block and, if it fails with NetworkError.Auth TokenEmpty, TokenRequestFailed or
 * Unauthorized, refreshes the token through AuthUpdater and runs the block once more; any other
 * result is returned as is.
 */
package ru.pelraro.kit.auth.helpers

import ru.pelraro.kit.network.tools.model.NetworkError
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.util.log.Logger

@Provided
class AuthRetryImpl : AuthRetry {

    @Reference
    private lateinit var logger: Logger

    @Reference
    private lateinit var authUpdater: AuthUpdater

    suspend fun withAuthRetry(block: suspend () -> Result<*, *>): Result<*, *> {
        val result = block()
        if (result is Result.Failure<*, *>) {
            val networkError = result.error
            if (networkError is NetworkError.Auth) {
                if (
                    networkError is NetworkError.Auth.TokenEmpty ||
                    networkError is NetworkError.Auth.TokenRequestFailed ||
                    networkError is NetworkError.Auth.Unauthorized
                ) {
                    logger.debug(message = "retry on result error ${networkError.errorCode} ${networkError.message}")
                    // The refresh outcome is not checked: the block reruns even if the refresh
                    // failed, and its second result is returned without another retry.
                    authUpdater.refreshToken()
                    return block()
                }
            }
        }
        return result
    }
}
