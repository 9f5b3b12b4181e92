/*
 * Recovers from lost authorization, either from a failed request's auth info or from an invalid
 * login, and yields an AuthResult.
 */
package ru.pelraro.logic.processors.auth

import ru.pelraro.network.NoAuthInfo

interface NoAuthHandler {

    suspend fun handleNoAuth(
        noAuthInfo: NoAuthInfo,
        notifyFailure: Boolean,
        authStatusType: String
    ): AuthResult

    suspend fun handleInvalidLogin(
        login: String,
        authStatusType: String
    ): AuthResult
}
