/*
 * Defines what each app hosted in the portal supplies: its id, its fragment, routing and
 * registration. Most members have defaults built on getAppId(). When the app is shown, the default
 * onAppShown finds the app's time-spent tracker through Portal and starts a session.
 */
package ru.pelraro.portal.app.adapter

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import ru.pelraro.kit.routing.ActionIntent
import ru.pelraro.kit.routing.RoutedFrom
import ru.pelraro.kit.routing.RoutingResult
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

interface AppAdapter {

    fun getAppId(): String

    /**
     * Returns getAppId() unless an app overrides it.
     */
    fun getDefaultAppId() = getAppId()

    fun createFragment(): Fragment

    /**
     * By default every URI is routed to this app's portal screen, whatever `from` says. Adapters
     * that need other handling override this.
     */
    fun route(uri: Uri, from: RoutedFrom): RoutingResult {
        return RoutingResult.OpenAndExecute(ActionIntent.openPortal(getAppId(), uri))
    }

    fun register(context: Context, featureRegistrar: FeatureRegistrar)

    fun onAppShown() {
        trackDefaultSession()
    }

    fun onReleased() {
        // no op by default
    }

    val isBackgroundAllowed: Boolean
        get() = true

    /**
     * Each call returns a new empty mutable set.
     */
    fun getTags(): Set<String> {
        return HashSet()
    }

    /**
     * Tag that this app's analytics events carry; the app id unless an app names another.
     */
    val appTag: String
        get() = getAppId()

    /**
     * Both the tracker and the show listener come from Portal for this app's id. The session is
     * started before the listener hears that the app was shown.
     */
    private fun trackDefaultSession() {
        val tracker = Portal.getLocator(getAppId()).locate(TimeSpentSessionTracker::class.java)
        tracker.startSession()
        Portal.getAppShowListener().onAppShown(getAppId())
    }

}
