/*
 * Outcome of a network call: either the carried data or a timeout with no payload.
 */
package ru.pelraro.logic.profile

sealed class ConnectionResult<R> {
    data class Success<R>(val data: R) : ConnectionResult<R>()

    class Timeout<R> : ConnectionResult<R>()
}
