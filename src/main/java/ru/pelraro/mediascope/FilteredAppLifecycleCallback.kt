/*
 * Forwards show and hide events to the callbacks added to it, but drops every event until the app
 * with firstAppId is shown, which the module takes from the configured portal home app id. From
 * then on all events pass through, and the gate never closes again. Callbacks added later only
 * receive events that arrive after they are added.
 */
package ru.pelraro.mediascope

import ru.pelraro.portal.kit.PortalAppLifecycleCallback

class FilteredAppLifecycleCallback(private val firstAppId: String) : PortalAppLifecycleCallback {
    private var started = false
    private val callbacks = mutableListOf<PortalAppLifecycleCallback>()

    override fun onAppShown(appId: String) {
        dispatchFiltered(appId) { callbacks.forEach { it.onAppShown(appId) } }
    }

    override fun onAppHidden(appId: String) {
        dispatchFiltered(appId) { callbacks.forEach { it.onAppHidden(appId) } }
    }

    fun addCallback(callback: PortalAppLifecycleCallback) {
        callbacks += callback
    }

    /**
     * Example with firstAppId "Home": onAppHidden("Mail") is dropped; onAppShown("Home") sets
     * started and is delivered; a later onAppHidden("Mail") is delivered too.
     */
    private inline fun dispatchFiltered(appId: String, callback: (String) -> Unit) {
        if (!started) {
            if (firstAppId == appId) {
                started = true
            } else {
                return
            }
        }
        callback(appId)
    }
}
