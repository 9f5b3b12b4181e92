/*
 * Listener told by app ID when a portal app is shown or hidden.
 */
package ru.pelraro.portal.kit

interface PortalAppLifecycleCallback {
    fun onAppShown(appId: String)
    fun onAppHidden(appId: String)
}
