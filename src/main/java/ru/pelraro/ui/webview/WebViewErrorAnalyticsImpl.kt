/*
 * Connects the web view error analytics interface to the app's analytics, forwarding each callback
 * to its matching event with no extra logic. The callbacks cover the update dialog being shown,
 * cancelled and its three buttons, the creation error toast, and web view creation errors.
 */
package ru.pelraro.ui.webview

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.utils.safeutils.WebViewErrorAnalytics

class WebViewErrorAnalyticsImpl(private val analytics: MailAppAnalytics) : WebViewErrorAnalytics {

    override fun onUpdateDialogNegativeClicked() {
        analytics.webViewUpdateDialogNegativeButtonClicked()
    }

    override fun onUpdateDialogNeutralClicked() {
        analytics.webViewUpdateDialogNeutralButtonClicked()
    }

    override fun onUpdateDialogPositiveClicked() {
        analytics.webViewUpdateDialogPositiveButtonClicked()
    }

    override fun onUpdateDialogShown() {
        analytics.webViewUpdateDialogShowed()
    }

    override fun onCreatingErrorToastShown() {
        analytics.webViewCreatingErrorToastShowed()
    }

    override fun onUpdateDialogCancelled() {
        analytics.webViewUpdateDialogCancelled()
    }

    override fun webViewCreatingError() {
        analytics.webViewCreatingError()
    }
}
