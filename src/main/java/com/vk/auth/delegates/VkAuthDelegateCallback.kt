package com.vk.auth.delegates

import com.vk.auth.api.models.AuthResult

/** How a sign-in started by a delegate ended. */
interface VkAuthDelegateCallback {
    fun onSuccess(authResult: AuthResult)
    fun onError(throwable: Throwable? = null)

    companion object {
        /** For callers that do not need the outcome. */
        val DUMMY: VkAuthDelegateCallback = object : VkAuthDelegateCallback {
            override fun onSuccess(authResult: AuthResult) = Unit
            override fun onError(throwable: Throwable?) = Unit
        }
    }
}
