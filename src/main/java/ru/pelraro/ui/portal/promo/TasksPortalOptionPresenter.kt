package ru.pelraro.ui.portal.promo

/**
 * Drives a menu entry that offers the portal mode: a click shows the promo sheet or turns the
 * portal mode on at once.
 */
interface TasksPortalOptionPresenter {

    fun onClick()

    interface View {
        fun showPromoSheet()

        fun showSection()

        fun hideSection()
    }
}
