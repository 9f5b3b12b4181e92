/*
 * Passes any error it receives to the error log of VKCLogger.
 */
package com.vk.auth.main

import com.vk.superapp.core.utils.VKCLogger

private object ThrowableLogReporter : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        VKCLogger.e(error)
    }

}
