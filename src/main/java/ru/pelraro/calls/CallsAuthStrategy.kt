/*
 * Same header and store members as CallsAuthProvider, minus the authorization flag.
 */
package ru.pelraro.calls

interface CallsAuthStrategy {
    fun getAuthHeaders(authToken: String): Map<*, *>
    val authStore: CallsAuthProvider.AuthStore
}
