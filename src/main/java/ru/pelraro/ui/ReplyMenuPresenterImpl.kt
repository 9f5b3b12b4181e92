/*
 * Forwards each event to an optional view and turns the flags into view calls. Every method does
 * nothing when the view is null. hideMenu, closeMenu and dismissMenu all just close the menu.
 */
package ru.pelraro.ui

class ReplyMenuPresenterImpl(private val view: ReplyMenuPresenter.View?) : ReplyMenuPresenter {
    override fun subscribe(subscribedView: android.view.View) {
        this.view?.attachSubscribedView(subscribedView)
    }

    override fun hideMenu() {
        view?.closeMenu()
    }

    override fun closeMenu() {
        view?.closeMenu()
    }

    override fun reloadMenu() {
        view?.invalidateMenu()
    }

    override fun dismissMenu() {
        view?.closeMenu()
    }

    override fun updateMenuState(
        isHasMailViewFragment: Boolean,
        showMainMenu: Boolean,
        isLockedByMailsListFragment: Boolean,
        isScheduleMessage: Boolean,
        isForwardActionEnable: Boolean,
        isReplyActionEnable: Boolean,
        needShowShadow: Boolean,
    ) {
        // The menu is hidden entirely for scheduled messages.
        view?.setMenuVisibility(!isScheduleMessage)
        view?.setMailViewMode(isHasMailViewFragment)
        view?.setForwardReplyEnabled(isForwardActionEnable, isReplyActionEnable)
        // Without a mail view, only the list lock matters; with one, showMainMenu must also be
        // true. For example, hasMailView true, unlocked and showMainMenu false gives a disabled
        // menu.
        if (!isHasMailViewFragment) {
            view?.setEnabled(!isLockedByMailsListFragment)
        } else {
            view?.setEnabled(!isLockedByMailsListFragment && showMainMenu)
        }
        view?.showMenuItems()
        view?.invalidateMenu()
        view?.setShadowVisible(needShowShadow)
    }

    /**
     * An open menu is closed before visibility is applied for the schedule state.
     */
    override fun updateScheduleState(enabled: Boolean, isScheduleMessage: Boolean) {
        if (enabled) {
            view?.closeMenu()
        }
        view?.setMenuVisibility(!isScheduleMessage)
    }

    override fun onMenuStateChanged(isOpened: Boolean, isOutbox: Boolean) {
        // Unsent outbox mail can be neither replied to nor forwarded; other mail keeps the state
        // updateMenuState set from the grants.
        if (isOpened && isOutbox) {
            view?.setForwardReplyEnabled(false, false)
        }
    }

    /**
     * Both the start and the end of action mode hide the action items.
     */
    override fun onActionModeFinished() {
        view?.hideActionItems()
    }

    override fun onActionModeStarted() {
        view?.hideActionItems()
    }

    override fun onBackPressed(): Boolean {
        // view is a val, so after this check it is smart-cast to non-null for closeMenu.
        if (view?.isMenuOpen() == true) {
            view.closeMenu()
            return true
        }
        return false
    }

    /**
     * The menu starts disabled until the first updateMenuState enables it.
     */
    override fun onCreate() {
        view?.setEnabled(false)
        view?.invalidateMenu()
    }
}
