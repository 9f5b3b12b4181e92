package ru.pelraro.webcomponent.ssl


/**
 * Analytics events of SSL certificate errors in web views.
 */
interface SSLCertificateAnalytics {
    fun onInstallCertificateDialogShown()
    fun onInstallCertificateAction(action: String)
}
