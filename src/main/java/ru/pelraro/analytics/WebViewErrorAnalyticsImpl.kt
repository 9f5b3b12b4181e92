/*
 * Forwards WebView error events to MailAnalyticsKt and replaces enum arguments with their
 * analyticsName strings; for example, DOWNLOAD_GECKO is sent as download_gecko.
 */
package ru.pelraro.analytics

import javax.inject.Inject

class WebViewErrorAnalyticsImpl @Inject constructor(private val analytics: MailAnalyticsKt) : WebViewErrorAnalytics {
    override fun webViewErrorDialogShown() {
        analytics.webViewErrorDialogShown()
    }

    override fun webViewErrorButtonClicked(buttonType: WebViewErrorAnalytics.ButtonType) {
        analytics.webViewErrorButtonClicked(buttonType.analyticsName)
    }

    override fun webViewErrorButtonShown(buttonType: WebViewErrorAnalytics.ButtonType) {
        analytics.webViewErrorButtonShown(buttonType.analyticsName)
    }

    override fun geckoInstallResult(result: WebViewErrorAnalytics.Result) {
        analytics.geckoInstallResult(result.analyticsName)
    }

    override fun geckoIsNotAvailableForInstaller(installer: String?) {
        // A null installer is reported as "unknown", so the event is always sent with a non-null
        // value.
        analytics.geckoIsNotAvailableForInstaller(installer ?: "unknown")
    }

    override fun webViewErrorTabsOpened() {
        analytics.webViewErrorTabsOpened()
    }
}
