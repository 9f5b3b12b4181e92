/*
 * Connects the mail portal interactor's channels to screen actions: auth failures go to the error
 * delegate, deeplinks go to the router, and the internal navigation signal asks the view to open
 * the portal. All subscriptions are made once in init, when the presenter is constructed.
 */
package ru.pelraro.ui.portal.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.kit.routing.RoutedFrom
import ru.pelraro.kit.routing.Router
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.util.log.Log

class MailPortalPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: MailPortalPresenter.View,
    private val errorDelegate: AccessibilityErrorDelegate,
    private val router: Router,
) : MailPortalPresenter {

    private val interactor = interactorFactory.getMailPortalInteractor()

    companion object {
        private val log = Log.getLog("MailPortalPresenterImpl")
    }

    init {
        interactor.getAuthFailureChannel().observe { authDataData ->
            with(authDataData) {
                errorDelegate.onAuthAccessDenied(callback, profile)
            }
        }
        interactor.getDeeplinkChannel().observe { uri ->
            log.d("Route by uri: $uri")
            router.route(uri, RoutedFrom("deeplink", true))
        }
        interactor.getInternalNavigationChannel().observe {
            view.openPortal()
        }
    }
}
