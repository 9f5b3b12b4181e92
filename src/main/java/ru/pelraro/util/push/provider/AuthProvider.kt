package ru.pelraro.util.push.provider

/**
 * Provider of authentication.
 */
interface AuthProvider {

    /**
     * The type tells callers whether token holds an access token or an MPOP cookie, since both are
     * plain strings.
     */
    data class TokenResult(
        val token: String,
        val type: TokenType
    ) {
        enum class TokenType {
            ACCESS_TOKEN, MPOP_COOKIE
        }
    }

    /**
     * Provides backend access token for selected [userIdentifier].
     *
     * @param userIdentifier Unique identifier of a user (account).
     *
     * @return Access token or `null` if the token is unavailable.
     */
    fun getServiceToken(userIdentifier: String): TokenResult?
}
