/*
 * Unwraps an ApiResult to its data, returning null for every error or exception outcome. A
 * SessionException whose reason is NoAuth also passes the login to NoAuthHandler with the tag
 * "NoAuth" before null is returned.
 */
package ru.pelraro.data.api

import java.io.IOException
import ru.pelraro.logic.processors.auth.NoAuthHandler
import ru.pelraro.network.retrofit.ApiResult
import ru.pelraro.serverapi.retrofit.session.SessionError
import ru.pelraro.serverapi.retrofit.session.SessionException

class SimpleApiResultHandler(
    private val noAuthHandler: NoAuthHandler
) {
    suspend fun <T> handleApiResult(apiResult: ApiResult<T>): T? {
        return when (apiResult) {
            is ApiResult.Success -> apiResult.data
            is ApiResult.Error -> null
            is ApiResult.Exception -> {
                // IOException and all other causes also give null with no logging, so callers
                // cannot tell a network failure from an error response.
                when (val cause = apiResult.cause) {
                    is SessionException -> {
                        handleSessionException(cause)
                        null
                    }

                    is IOException -> null
                    else -> null
                }
            }
        }
    }

    /**
     * Only NoAuth triggers handling; every other session reason is ignored.
     */
    private suspend fun handleSessionException(exception: SessionException) {
        when (val reason = exception.reason) {
            is SessionError.NoAuth -> {
                noAuthHandler.handleInvalidLogin(reason.login, "NoAuth")
            }
            is SessionError.SwitchToImap -> {}
            is SessionError.ConnectionError -> {}
            is SessionError.Unexpected -> {}
            else -> {}
        }
    }
}
