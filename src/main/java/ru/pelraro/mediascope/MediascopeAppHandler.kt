/*
 * Keeps at most one active tracking. Showing a different app cancels the current tracking before
 * starting a new one, showing the same app again changes nothing, and hiding only takes effect
 * when the id matches the current tracking.
 */
package ru.pelraro.mediascope

import ru.pelraro.portal.kit.PortalAppLifecycleCallback
import javax.inject.Inject

class MediascopeAppHandler @Inject constructor(
    private val mediascopeTracker: MediascopeTracker,
    private val appInfoProvider: AppInfoProvider
) : PortalAppLifecycleCallback {
    private var currentTracking: AppTracking? = null

    override fun onAppShown(appId: String) {
        // Example: show A starts A; show B cancels A and starts B; hide A is ignored; hide B
        // cancels B and clears the field.
        when (currentTracking?.appId) {
            appId -> Unit
            null -> {
                currentTracking = mediascopeTracker.startAppTracking(appInfoProvider.getAppInfo(appId))
            }
            else -> {
                currentTracking?.cancel?.invoke()
                currentTracking = mediascopeTracker.startAppTracking(appInfoProvider.getAppInfo(appId))
            }
        }
    }

    override fun onAppHidden(appId: String) {
        when (currentTracking?.appId) {
            appId -> {
                currentTracking?.cancel?.invoke()
                currentTracking = null
            }
        }
    }
}
