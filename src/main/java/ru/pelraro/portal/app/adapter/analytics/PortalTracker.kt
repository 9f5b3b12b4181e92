/*
 * Declares the single call that records the launch of an app by its id.
 */
package ru.pelraro.portal.app.adapter.analytics

interface PortalTracker {

    fun trackAppLaunch(appId: String)

}
