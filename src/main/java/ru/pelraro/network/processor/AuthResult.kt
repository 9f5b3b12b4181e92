package ru.pelraro.network.processor

/**
 * The result of acquiring new token info
 */
sealed class AuthResult<out TResult, out TAuthInfo> {

    /**
     * Information about new user authorization has been acquired
     */
    data class OK<TResult, TAuthInfo>(val data:TResult): AuthResult<TResult, TAuthInfo>()

    /**
     * Information about new user authorization cannot be acquired
     */
    data class Error<TResult, TAuthInfo>(val noAuthInfo: TAuthInfo): AuthResult<TResult, TAuthInfo>()
}
