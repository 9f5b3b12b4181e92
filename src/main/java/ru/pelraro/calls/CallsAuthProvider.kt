/*
 * Builds a header map from a token; exposes a store and an authorization flag.
 */
package ru.pelraro.calls

interface CallsAuthProvider {

    interface AuthStore {

    }

    fun getAuthHeaders(authToken: String): Map<*, *>

    val authStore: AuthStore
    val isAuthorized: Boolean
}
