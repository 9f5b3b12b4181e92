/*
 * Logs a received error, then runs the optional callback if one was given.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.core.utils.WebLogger

internal class LogErrorCallbackAction(
    private val callback: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must be a non-null Throwable, or this cast throws before anything is logged.
        val throwable = value as Throwable
        WebLogger.e(throwable)
        callback?.invoke()
    }
}
