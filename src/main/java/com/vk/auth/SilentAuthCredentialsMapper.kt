/*
 * Copies the credentials carried by a stored need-silent-auth exception into a given auth result;
 * any other exception type fails the cast.
 */
package com.vk.auth

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.exceptions.AuthException

internal class SilentAuthCredentialsMapper(private val exception: Throwable) : (AuthResult) -> AuthResult {
    override fun invoke(it: AuthResult): AuthResult {
        return it.copy(
            authCredentials = (exception as AuthException.NeedSilentAuthException).authCredentials
        )
    }
}
