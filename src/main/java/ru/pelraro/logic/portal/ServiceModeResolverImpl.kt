/*
 * Tells whether a service with two modes should behave as part of the mail app or of the portal,
 * based on the shared portal state and on the apps known to PortalKit's repository.
 */
package ru.pelraro.logic.portal

import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.portal.dual.ServiceWithDualMode
import ru.pelraro.portal.kit.PortalKit

internal class ServiceModeResolverImpl(
    private val portalManager: PortalManager,
    private val shouldShowDisabledServiceInMenu: Boolean
) : ServiceModeResolver {
    /**
     * Fetched again on every access; the constructor flag selects either the full app list, which
     * includes disabled services, or only the shown ones.
     */
    private val serviceMap: Map<String, *>
        private get() = if (shouldShowDisabledServiceInMenu) {
            PortalKit.appsRepository.getAllApps()
        } else {
            PortalKit.appsRepository.getApps()
        }

    private operator fun contains(service: ServiceWithDualMode): Boolean {
        return serviceMap.containsKey(service.portalServiceId)
    }

    /**
     * True when portal mode is off or when the service's portalServiceId is not a key of the
     * current app map.
     */
    override fun isInMailAppMode(service: ServiceWithDualMode): Boolean {
        return !portalManager.isPortalModeActive() || service !in this
    }
}
