package ru.pelraro.search.portalwidget

/**
 * What the portal widget asks of the mail app: its accounts, and the mail actions of the widget.
 */
interface PortalWidgetMailCallback {
    fun getAccounts(): List<PortalWidgetMailAccountData>
    fun onAccountSelected(accountLogin: String)
    fun onSignInClicked()
    fun onMailToMyselfClicked()
    fun onNewEmailClicked()
    fun logMessage(log: String)
}
