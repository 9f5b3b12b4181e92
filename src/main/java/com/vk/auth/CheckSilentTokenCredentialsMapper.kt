/*
 * Replaces an auth result's credentials with those from the auth state of a stored
 * need-check-silent-token exception; any other exception type fails the cast.
 */
package com.vk.auth

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.exceptions.AuthException

internal class CheckSilentTokenCredentialsMapper(private val exception: Throwable) : (AuthResult) -> AuthResult {
    override fun invoke(result: AuthResult): AuthResult {
        return result.copy(
            authCredentials = (exception as AuthException.NeedCheckSilentTokenException).authState.authCredentials
        )
    }
}
