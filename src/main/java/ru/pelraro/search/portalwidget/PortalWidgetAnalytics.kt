/*
 * Declares callbacks only, with no behaviour: updates, removal, taps, network request outcomes and
 * intent-building failures go to whatever implementation is handed to PortalWidget.configure,
 * which stores it in PortalWidget.analytics.
 */
package ru.pelraro.search.portalwidget


/**
 * Analytics events of the portal home-screen widget.
 */
interface PortalWidgetAnalytics {
    fun onWidgetUpdate(installedCount: Int, updatedCount: Int)
    fun onWidgetRemoved()
    fun onReloadDataClicked()
    fun onMailToMyselfClicked()
    fun onNewEmailClicked()
    fun onAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int)
    fun onSignInClicked()
    fun onOpenSearch()
    fun onOpenCurrencies()
    fun onOpenWeather()
    fun onCreatePendingIntentSecurityException(where: String)
    fun onNetworkRequestError()
    fun onNetworkRequestSuccess()
    fun onNullWidgetIntentTemplate()
    fun onNullWidgetClickIntent()
}
