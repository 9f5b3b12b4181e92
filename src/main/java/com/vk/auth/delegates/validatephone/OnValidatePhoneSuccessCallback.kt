/*
 * Auth listener that forwards the result of the flow after phone validation to a delegate
 * callback, removing itself from AuthLib before forwarding.
 */
package com.vk.auth.delegates.validatephone

import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkClientAuthCallback

internal class OnValidatePhoneSuccessCallback(
    private val callback: VkAuthDelegateCallback
) : VkClientAuthCallback {

    override fun onAuth(authResult: AuthResult) {
        AuthLib.removeAuthCallback(this)
        callback.onSuccess(authResult)
    }

    override fun onValidatePhoneError() {
        AuthLib.removeAuthCallback(this)
        // No throwable is available here, so the failure is reported as null.
        callback.onError(null)
    }
}
