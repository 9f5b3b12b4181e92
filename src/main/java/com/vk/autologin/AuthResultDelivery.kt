/*
 * Delivers the auth result held by one auto-login auth state to the single AuthCallback it is
 * applied to.
 */
package com.vk.autologin

import com.vk.auth.main.AuthCallback
import com.vk.autologin.internal.AutoLoginState

internal class AuthResultDelivery(
    private val auth: AutoLoginState.Auth
) : (AuthCallback) -> Unit {

    override fun invoke(callback: AuthCallback) {
        callback.onAuth(auth.authResult)
    }
}
