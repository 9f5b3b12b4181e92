/*
 * Models a call outcome as success data, a backend status error or a thrown exception.
 */
package ru.pelraro.qr_auth.data.network

sealed class NetworkResult<T> {
    class Success<T : Any>(val data: T) : NetworkResult<T>()
    class Error<T>(val code: Int, private val message: String?) : NetworkResult<T>()
    class Exception<T>(val e: Throwable) : NetworkResult<T>()
}
