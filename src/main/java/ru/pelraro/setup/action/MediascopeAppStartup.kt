/*
 * Wires app lifecycle tracking for Mediascope. perform attaches the logger and a filtered callback
 * to the lifecycle tracker, then puts analytics behind that filter. It also subscribes to
 * actual-configuration updates. On each update it re-reads the Mediascope mode and, for ENABLED or
 * VPN_ONLY, launches the tracker and adds the Mediascope handler to the filtered callbacks. Both
 * of those come from providers, so they are obtained only when the mode allows.
 */
package ru.pelraro.setup.action

import javax.inject.Provider
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.mediascope.FilteredAppLifecycleCallback
import ru.pelraro.mediascope.MediascopeConfiguration
import ru.pelraro.mediascope.MediascopeTracker
import ru.pelraro.mediascope.PortalAppLifecycleAnalytics
import ru.pelraro.portal.kit.PortalAppLifecycleCallback
import ru.pelraro.portal.kit.PortalAppLifecycleLogger
import ru.pelraro.portal.kit.PortalAppLifecycleTracker
import javax.inject.Inject

class MediascopeAppStartup @Inject internal constructor(
        private val initConfigRepoManager: InitConfigurationRepoManager,
        private val configRepo: ConfigurationRepository,
        private val appLifecycleTracker: PortalAppLifecycleTracker,
        private val trackerProvider: Provider<MediascopeTracker>,
        private val logger: PortalAppLifecycleLogger,
        private val analytics: PortalAppLifecycleAnalytics,
        private val filteredCallbacks: FilteredAppLifecycleCallback,
        private val mediascopeAppHandler: Provider<PortalAppLifecycleCallback>) : AppStartup {
    override fun perform() {
        // The logger is attached before the filter, so it is registered first on the tracker.
        appLifecycleTracker.addCallback(logger)
        appLifecycleTracker.addCallback(filteredCallbacks)
        filteredCallbacks.addCallback(analytics)
        // Nothing Mediascope-specific runs until an actual configuration update reaches this
        // listener.
        initConfigRepoManager.addActualConfigurationListener {
            syncMediascope()
        }
    }

    private fun syncMediascope() {
        val mediascopeMode = configRepo.configuration.mediascope.mode
        // Any other mode launches nothing and adds no handler; callbacks added by an earlier
        // update are not removed.
        if (mediascopeMode == MediascopeConfiguration.Mode.ENABLED
            || mediascopeMode == MediascopeConfiguration.Mode.VPN_ONLY) {
            // Providers are resolved only here; addCallback runs again on every
            // configuration update.
            trackerProvider.get().launch()
            filteredCallbacks.addCallback(mediascopeAppHandler.get())
        }
    }

}
