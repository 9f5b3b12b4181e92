/*
 * Forwards every invocation unchanged to the wrapped no-argument callback.
 */
package com.vk.auth.ui.subapp

internal class UnitCallbackForwarder(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        callback()
    }
}
