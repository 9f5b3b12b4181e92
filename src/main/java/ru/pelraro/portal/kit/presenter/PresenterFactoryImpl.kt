/*
 * Builds the kit's presenters from one set of shared dependencies that is passed in once at
 * construction, so every presenter it creates uses the same repository, configuration, tracker,
 * auth manager and tab helpers. Each create call builds a new presenter instance. The caller
 * supplies the view for the portal and chooser presenters, and also a context and nav host for the
 * portal one.
 */
package ru.pelraro.portal.kit.presenter

import android.content.Context
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.portal.app.adapter.navigation.PortalTabSelectionHandler
import ru.pelraro.portal.app.adapter.tabIndicator.PortalTabIndicatorManager
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

internal class PresenterFactoryImpl(
        private val repository: ChoosableAppsRepository,
        private val configuration: PortalKitConfiguration,
        private val portalTracker: PortalTrackerImpl,
        private val authManager: AuthManager,
        private val portalTabIndicatorManager: PortalTabIndicatorManager,
        private val portalTabSelectionHandler: PortalTabSelectionHandler
) : PresenterFactory {

    override fun createKitActivityPresenter(): KitActivityPresenter {
        return KitActivityPresenterImpl(portalTracker)
    }

    /**
     * Only this presenter gets the tab indicator manager, the selection handler and the nav host.
     */
    override fun createPortalKitPresenter(context: Context, view: PortalKitPresenter.View, navHost: PortalNavHost): PortalKitPresenter {
        return PortalKitPresenterImpl(context, view, repository, configuration, authManager, portalTabIndicatorManager, portalTabSelectionHandler, navHost)
    }

    override fun createAppsChooserPresenter(view: AppsChooserPresenter.View): AppsChooserPresenter {
        return AppsChooserPresenterImpl(view, repository, portalTracker, configuration, authManager)
    }
}
