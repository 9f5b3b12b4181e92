package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit

object PresenterFactoryCreator {

    @JvmStatic
    internal fun createPresenterFactory(): PresenterFactory {
        val repository = PortalKit.choosableAppsRepository
        val configuration = PortalKit.configuration
        val portalTracker = PortalKit.portalTracker
        val authManager = Portal.getAuthManager()
        val tabIndicatorManager = PortalKit.tabIndicatorManager
        val tabSelectionHandler = PortalKit.getTabSelectionHandler()

        return PresenterFactoryImpl(repository, configuration, portalTracker, authManager, tabIndicatorManager, tabSelectionHandler)
    }
}
