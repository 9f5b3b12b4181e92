/*
 * Wraps a call's result: data, or an error noting connectivity.
 */
package ru.pelraro.logic.profile

sealed class ApiResult<T> {
    data class Success<T>(val data: T): ApiResult<T>()
    data class Error<T>(val connected: Boolean): ApiResult<T>()
}
