package com.vk.auth.delegates.password

import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.ui.password.askpassword.ValidationCancelled
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.password.askpassword.askPasswordBus

/** Opens the password screen when a sign-in needs the password, and reports how that sign-in ended. */
internal class VkNeedPasswordDelegate(private val router: VkNeedPasswordContract.Router) {

    /**
     * Opens the password screen for [data]. [callback] gets the sign-in the screen completes, or an
     * error when the user leaves it without one; the screen reports its end once, on closing.
     */
    fun onNeedPassword(data: VkAskPasswordData, callback: VkAuthDelegateCallback) {
        val authCallback = ForwardAuthCallback(callback)
        AuthLib.addAuthCallback(authCallback)
        askPasswordBus.events.firstOrError().subscribe({ event ->
            AuthLib.removeAuthCallback(authCallback)
            if (event is ValidationCancelled) callback.onError(null)
        }, { error ->
            AuthLib.removeAuthCallback(authCallback)
            callback.onError(error)
        })
        router.openEnterPassword(data)
    }

    /** Hands the sign-in made on the password screen to the delegate's caller. */
    private class ForwardAuthCallback(private val callback: VkAuthDelegateCallback) : AuthCallback {
        override fun onAuth(authResult: AuthResult) = callback.onSuccess(authResult)
    }
}
