/*
 * Builds a presenter factory from the shared PortalKit repository, configuration, tracker, tab
 * indicator manager and navigation handler, plus the portal auth manager. Each call creates a new
 * factory that reads these dependencies from the same shared holders.
 */
package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit

object PresenterFactoryCreator {

    @JvmStatic
    internal fun createPresenterFactory(): PresenterFactory {
        val repository = PortalKit.repository
        val configuration = PortalKit.configuration
        val portalTracker = PortalKit.tracker
        val authManager = Portal.getAuthManager()
        val tabIndicatorManager = PortalKit.portalTabIndicatorManager
        val tabSelectionHandler = PortalKit.portalNavigationHandler

        return PresenterFactoryImpl(repository, configuration, portalTracker, authManager, tabIndicatorManager, tabSelectionHandler)
    }
}
