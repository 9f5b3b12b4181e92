/*
 * Drives the bottom app bar. At construction it subscribes to unread-message state and
 * current-account state, then pushes the other-accounts unread indicator and the account login to
 * the view. Each onResume asks both sources to refresh. The center button chooses one behaviour in
 * a fixed order: the portal's center action, then new actions, then the new-email popup, then the
 * default.
 */
package ru.pelraro.ui.presenter

import ru.pelraro.config.Configuration
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.bottombar.BottomBarManager

class BottomAppBarPresenterImpl(
    interactorFactory: InteractorFactory,
    private val portalManager: PortalManager,
    private val bottomBarManager: BottomBarManager,
    private val view: BottomAppBarPresenter.View,
    private val configuration: Configuration
) : BottomAppBarPresenter {

    private val unreadMessagesInteractor = interactorFactory.getUnreadMessagesStateInteractor()
    private val accountInteractor = interactorFactory.getCurrentAccountStateInteractor()

    /**
     * Observers are registered once per presenter instance, and nothing here removes them.
     */
    init {
        unreadMessagesInteractor.stateChannel.observe {
            updateUnreadIndicator(it.hasUnreadMessagesInOtherAccounts)
        }
        accountInteractor.getStateChannel().observe {
            view.showAccountLogin(it.login)
        }
    }

    override fun onResume() {
        unreadMessagesInteractor.refresh()
        accountInteractor.refreshAccount()
    }

    private fun updateUnreadIndicator(hasUnreadMessagesInOtherAccounts: Boolean) {
        if (hasUnreadMessagesInOtherAccounts) {
            view.setVisibility(android.view.View.VISIBLE)
        } else {
            // INVISIBLE rather than GONE, so the indicator keeps its space in the layout.
            view.setVisibility(android.view.View.INVISIBLE)
        }
    }

    override fun onActionButtonClicked() {
        // Portal mode alone is not enough, because the bar manager must also accept the center
        // action. Otherwise the configuration flags decide, and new actions take precedence over
        // the new-email popup.
        if (portalManager.isPortalModeActive() && bottomBarManager.canHandleCenterAction()) {
            bottomBarManager.performCenterAction()
        } else if (configuration.newActionsConfig.isEnabled) {
            view.showNewActions()
        } else if (configuration.newEmailPopupConfig.isEnabled) {
            view.showNewEmailPopup()
        } else {
            view.showDefaultAction()
        }
    }

}
