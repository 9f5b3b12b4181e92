/*
 * Declares the contract for entering, leaving and toggling portal mode and for querying whether it
 * is active. It also covers what the settings and accounts menu should offer and matching a secret
 * phrase. Callers follow mode changes by registering a PortalModeListener and unregistering it
 * when done.
 */
package ru.pelraro.portal

import ru.pelraro.portal.dual.ServiceModeResolver

interface PortalManager {
    fun serviceModeResolver(): ServiceModeResolver
    /**
     * targetAppId defaults to null, so callers may activate the mode without naming an app.
     */
    fun activatePortalMode(targetAppId: String? = null)
    fun isPortalModeActive(): Boolean
    fun checkForPortalModeIsActive(shouldCheckFeature: Boolean): Boolean
    fun shouldShowToggleModeInSettings(): Boolean
    fun shouldUsePromoDialog(): Boolean
    fun shouldShowAppsChooserInSettings(): Boolean
    fun doesItMatchSecretPhrase(phrase: String?): Boolean
    fun leavePortalMode()
    fun togglePortalMode()
    fun shouldShowActivateButtonInAccountsMenu(): Boolean
    fun registerPortalModeListener(listener: PortalModeListener)
    fun unregisterPortalModeListener(listener: PortalModeListener)
    /**
     * A fun interface, so a Kotlin lambda can be passed as a listener.
     */
    fun interface PortalModeListener {
        fun onPortalModeChanged(isPortalMode: Boolean)
    }
}
