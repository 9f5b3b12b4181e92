package com.vk.auth.verification.checkaccess

import com.vk.auth.main.AuthCallback

/** Tells an auth callback that the access check passed, with the server's answer. */
internal class AccessSuccessCallback(private val response: Any?) : (AuthCallback) -> Unit {
    override fun invoke(callback: AuthCallback) {
        callback.onCheckAccessSucceed(response)
    }
}
