/*
 * Passes one auth state's result to every callback registered in AuthLib whenever it is invoked.
 */
package com.vk.autologin

import com.vk.auth.main.AuthLib
import com.vk.autologin.internal.AutoLoginState

internal class AuthCallbackBroadcast(
    private val auth: AutoLoginState.Auth
) : () -> Unit {
    override fun invoke() {
        AuthLib.forEachCallback(AuthResultDelivery(auth))
    }
}
