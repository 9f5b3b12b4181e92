/*
 * Outcome of an API call: a body, an HTTP error, or an exception.
 */
package ru.pelraro.network.retrofit

sealed interface ApiResult<T> {

    data class Success<T>(val data: T) : ApiResult<T>

    data class Error<T>(val code: Int, val body: String?) : ApiResult<T>

    data class Exception<T>(val cause: Throwable) : ApiResult<T>

}
