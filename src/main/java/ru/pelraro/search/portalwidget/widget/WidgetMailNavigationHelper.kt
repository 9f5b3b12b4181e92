package ru.pelraro.search.portalwidget.widget

import android.content.Context
import ru.pelraro.search.portalwidget.PortalWidget

/**
 * The accounts part of the widget shows one page of accounts at a time; "next" moves to the
 * following page, and past the last page back to the first.
 */
internal class WidgetMailNavigationHelper(
    private val context: Context,
    private val portalWidgetManager: PortalWidgetManager
) {

    fun navigateNext() {
        val accountsCount = PortalWidget.mailCallback?.getAccounts()?.size ?: 0
        val pages = pageCount(accountsCount)
        val next = if (pages == 0) 0 else (currentPage(context) + 1) % pages
        setCurrentPage(context, next)
        portalWidgetManager.notifyMailAccountsChanged()
    }

    companion object {
        const val ACCOUNTS_PER_PAGE = 4
        private const val PREFS = "portal_widget_navigation"
        private const val KEY_PAGE = "accounts_page"

        fun pageCount(accountsCount: Int): Int = (accountsCount + ACCOUNTS_PER_PAGE - 1) / ACCOUNTS_PER_PAGE

        fun currentPage(context: Context): Int =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_PAGE, 0)

        fun setCurrentPage(context: Context, page: Int) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_PAGE, page).apply()
        }
    }
}
