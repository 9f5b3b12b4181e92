/*
 * Singleton action that does nothing, for places that require a callback.
 */
package com.vk.superapp.browser.ui

internal object NoOpUnitAction : () -> Unit {
    override fun invoke() = Unit
}
