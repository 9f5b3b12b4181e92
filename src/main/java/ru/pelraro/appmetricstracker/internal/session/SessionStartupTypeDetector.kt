/*
 * Decides whether the current session started in the foreground or the background. It checks
 * whether an activity is created before the main looper reaches a task posted at detection start.
 * The result is then saved to the session store in the tracker's coroutine scope.
 */
package ru.pelraro.appmetricstracker.internal.session

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetricsTracker

internal class SessionStartupTypeDetector(
        private val appMetricsTracker: AppMetricsTracker,
        private val sessionStore: SessionStore
) {

    private fun updateSessionStartupType(isFirstActivityCreated: Boolean) {
        // The call is launched in the tracker's scope, so the caller does not wait for the store
        // update.
        appMetricsTracker.scope.launch {
            val startupType = if (isFirstActivityCreated) {
                SessionStartupType.FOREGROUND
            } else {
                SessionStartupType.BACKGROUND
            }
            sessionStore.updateCurrentSessionStartupType(startupType)
        }
    }

    fun startDetection() {
        var firstActivityCreated = false
        val screenStateAdapter = appMetricsTracker.screenStateListener

        // The first creation sets the flag and unregisters the listener, so later activities do
        // not change the result.
        screenStateAdapter.setOnCreated { _, _ ->
            firstActivityCreated = true
            screenStateAdapter.unregister()
        }

        // Decided on the next main-loop pass, after any activity created at startup.
        Handler(Looper.getMainLooper()).post { updateSessionStartupType(firstActivityCreated) }
    }
}
