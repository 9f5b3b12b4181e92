/*
 * Sealed set of authentication kinds: password, one-time code, error.
 */
package ru.pelraro.authorizationsdk.domain.model

sealed class AuthType {
    class Password : AuthType()
    class OneTimeCode : AuthType()
    class Error : AuthType()
}
