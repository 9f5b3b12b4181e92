/*
 * Forwards SSL certificate install dialog events to MailAppAnalytics, passing the action string
 * through unchanged.
 */
package ru.pelraro.analytics

import ru.pelraro.webcomponent.ssl.SSLCertificateAnalytics

class SSLAnalyticsImpl(
    private val analytics: MailAppAnalytics
) : SSLCertificateAnalytics {

    override fun onInstallCertificateDialogShown() {
        analytics.onInstallCertificateDialogShown()
    }

    override fun onInstallCertificateAction(action: String) {
        analytics.onInstallCertificateAction(action)
    }
}
