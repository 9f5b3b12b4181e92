/*
 * Keeps the visible app ID and forwards show and hide events to the added callbacks, in the order
 * they were added. Showing a new app first hides the current one, so callbacks get hidden before
 * shown. hideApp clears only the current ID, which lets restoreLastApp show the same app again.
 */
package ru.pelraro.portal.kit

import java.util.ArrayList
import javax.inject.Inject
import javax.inject.Singleton
import ru.pelraro.portal.app.adapter.AppShowListener

@Singleton
class PortalAppLifecycleTracker @Inject constructor(): AppShowListener {
    private var currentAppId: String? = null
    private var lastAppId: String? = null

    private val listeners = ArrayList<PortalAppLifecycleCallback>()

    private fun hideCurrentApp() {
        val currentApp = currentAppId
        if (currentApp != null) {
            currentAppId = null
            for (callback in listeners) {
                callback.onAppHidden(currentApp)
            }
        }
    }

    private fun showApp(appId: String) {
        currentAppId = appId
        lastAppId = appId
        for (callback in listeners) {
            callback.onAppShown(appId)
        }
    }

    override fun onAppShown(appId: String) {
        // Showing the app that is already current sends no events.
        if (appId != currentAppId) {
            hideCurrentApp()
            showApp(appId)
        }
    }

    fun hideApp() {
        hideCurrentApp()
    }

    fun restoreLastApp() {
        // Restores only when no app is shown; for example, A shown, then hideApp, then
        // restoreLastApp sends shown for A again.
        if (currentAppId == null && lastAppId != null) {
            showApp(lastAppId!!)
        }
    }

    fun addCallback(callback: PortalAppLifecycleCallback) {
        listeners.add(callback)
    }
}
