/*
 * Turns a no-argument close callback into a failed sign-in result that carries an
 * IllegalStateException.
 */
package com.vk.auth.ui.subapp

import com.vk.silentauth.SilentAuthInfo

internal class DialogCloseFailureCallback(private val callback: (Result<SilentAuthInfo>) -> Unit) : () -> Unit {

    override fun invoke() {
        callback(Result.failure(IllegalStateException("Dialog was closed")))
    }
}
