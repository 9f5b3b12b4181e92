/*
 * Writes the given error to the error log of VKCLogger and does nothing else.
 */
package com.vk.auth.main

import com.vk.superapp.core.utils.VKCLogger

private object ThrowableLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        VKCLogger.e(error)
    }

}
