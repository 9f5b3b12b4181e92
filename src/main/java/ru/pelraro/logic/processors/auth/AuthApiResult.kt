/*
 * Models the outcome of an authenticated API call: one success case carrying data of type R, and
 * five auth failure cases carrying NoAuthInfo, one of them as a list.
 */
package ru.pelraro.logic.processors.auth

import ru.pelraro.network.NoAuthInfo

sealed class AuthApiResult<R> {
    data class Success<R>(val data: R) : AuthApiResult<R>()
    data class NoAuth<R>(val authInfo: NoAuthInfo) : AuthApiResult<R>()
    data class NoAuthMultiple<R>(val authInfo: List<NoAuthInfo>) : AuthApiResult<R>()
    data class BadSession<R>(val authInfo: NoAuthInfo) : AuthApiResult<R>()
    /**
     * Unlike the data cases, this and BindRequired are plain classes, so equality compares
     * identity, not authInfo.
     */
    class TwoStepRequired<R>(val authInfo: NoAuthInfo) : AuthApiResult<R>()
    class BindRequired<R>(val authInfo: NoAuthInfo) : AuthApiResult<R>()
}
