/*
 * Closed set of session failure kinds; NoAuth keeps the affected login.
 */
package ru.pelraro.serverapi.retrofit.session

sealed interface SessionError {
    object Unexpected : SessionError
    data class NoAuth(val login: String) : SessionError
    data class SwitchToImap(val imapSettings: String) : SessionError
    object ConnectionError : SessionError
}
