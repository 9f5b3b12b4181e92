/*
 * Wraps an optional profile callback as an error handler, passing each throwable to its fail
 * method as an Exception.
 */
package com.vk.auth.main

import com.vk.api.sdk.VKApiCallback
import com.vk.superapp.api.dto.account.ProfileShortInfo

internal class CallbackFailureHandler(
    private val callback: VKApiCallback<ProfileShortInfo>?
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        callback?.fail(error as? Exception ?: Exception(error))
    }
}
