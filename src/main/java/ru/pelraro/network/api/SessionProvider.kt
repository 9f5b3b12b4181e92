/*
 * Stores and checks a session: saveSession takes a SessionInfo, and validateSession returns OK
 * holding it or Fail carrying optional no-auth data.
 */
package ru.pelraro.network.api

interface SessionProvider<T> {

    val sessionInfo: SessionInfo

    val noAuthInfo: T

    fun saveSession(sessionInfo: SessionInfo)

    fun validateSession(sessionInfo: SessionInfo): ValidationResult<T>

    sealed class ValidationResult<T> {
        data class Fail<T>(val noAuthInfo: T?) : ValidationResult<T>()

        // TODO: нужно ли дополнительное обновление? Если да, то как?
        data class OK<T>(private val sessionInfo: SessionInfo) : ValidationResult<T>()
    }
}
