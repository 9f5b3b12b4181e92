package ru.pelraro.serverapi.retrofit.session

import ru.pelraro.network.retrofit.InterceptorException

/**
 * Thrown inside the OkHttp chain when the server rejected a request's session; carries what
 * [SessionRecoveryInterceptor] needs to get a new one.
 */
class RequestSessionException(
    val reason: Reason,
    val login: String?,
    val token: String?,
    val authName: String,
    val tokenType: String
) : InterceptorException("Session rejected: $reason") {

    enum class Reason {
        /** The user's credentials are no longer valid. */
        User,
        /** The token expired or was revoked. */
        Token,
        /** The request had no usable session. */
        BadSession,
        /** The account must be bound before it can sign in. */
        BindRequired,
        /** Sign-in needs a second factor. */
        TwoStepRequired
    }
}
