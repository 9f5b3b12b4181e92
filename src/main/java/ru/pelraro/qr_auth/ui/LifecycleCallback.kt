/*
 * Declares a single no-argument callback for reporting a lifecycle event.
 */
package ru.pelraro.qr_auth.ui

interface LifecycleCallback {

    fun onLifecycleEvent()
}
