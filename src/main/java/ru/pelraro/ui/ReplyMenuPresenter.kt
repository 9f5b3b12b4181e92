/*
 * Declares the contract between the reply and forward menu presenter and its passive view: the
 * presenter receives lifecycle, mail, schedule and back-press events and drives the view through
 * the nested View interface.
 */
package ru.pelraro.ui

interface ReplyMenuPresenter {
    fun subscribe(subscribedView: android.view.View)
    fun onCreate()

    /**
     * Called whenever the mail context or the reply and forward grants change; it recomputes
     * visibility, mode and enabled state together.
     */
    fun updateMenuState(
        isHasMailViewFragment: Boolean,
        showMainMenu: Boolean,
        isLockedByMailsListFragment: Boolean,
        isScheduleMessage: Boolean,
        isForwardActionEnable: Boolean,
        isReplyActionEnable: Boolean,
        needShowShadow: Boolean,
    )

    fun updateScheduleState(enabled: Boolean, isScheduleMessage: Boolean)

    /** The floating menu opened or closed over a mail; isOutbox tells that the mail is still in the outbox. */
    fun onMenuStateChanged(isOpened: Boolean, isOutbox: Boolean)

    fun hideMenu()
    fun closeMenu()
    fun reloadMenu()
    fun dismissMenu()

    /**
     * Returns true when the back press was consumed by closing the menu.
     */
    fun onBackPressed(): Boolean

    fun onActionModeStarted()
    fun onActionModeFinished()

    interface View {
        fun attachSubscribedView(view: android.view.View)
        fun setMenuVisibility(visible: Boolean)
        fun closeMenu()
        fun setMailViewMode(show: Boolean)
        fun setForwardReplyEnabled(forwardEnable: Boolean, replyEnable: Boolean)
        fun isMenuOpen(): Boolean
        fun setEnabled(enable: Boolean)
        fun invalidateMenu()
        fun hideActionItems()
        fun showMenuItems()
        fun setShadowVisible(visible: Boolean)
    }
}
