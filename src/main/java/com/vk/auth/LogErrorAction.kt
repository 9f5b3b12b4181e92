/*
 * Logs a throwable's message as an AuthHelper error.
 */
package com.vk.auth

import com.vk.superapp.core.utils.VKCLogger

internal object LogErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        VKCLogger.e("Error in AuthHelper: ${it.message}")
    }
}
