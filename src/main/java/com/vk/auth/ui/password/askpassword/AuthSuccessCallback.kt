package com.vk.auth.ui.password.askpassword

import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthCallback

/** Tells one sign-in callback that the sign-in after the password ended with [authResult]. */
internal class AuthSuccessCallback(private val authResult: AuthResult) : (AuthCallback) -> Unit {
    override fun invoke(callback: AuthCallback) {
        callback.onAuth(authResult)
    }
}
