package ru.pelraro.logic.content

/**
 * Implementations must return a non-null token.
 */
interface AuthTokenProvider {
    /**
     * Returns the authentication token.
     */
    fun getAuthToken(): String
}
