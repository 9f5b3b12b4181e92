/*
 * The server-level outcome: an error status code or successful data.
 */
package ru.pelraro.network.processor

sealed class ServerResult<R> {
    data class Error<R>(val statusCode: Int) : ServerResult<R>()
    data class OK<R>(val data: R) : ServerResult<R>()
}
