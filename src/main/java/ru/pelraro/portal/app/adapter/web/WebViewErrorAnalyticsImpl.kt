package ru.pelraro.portal.app.adapter.web

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.utils.safeutils.WebViewErrorAnalytics

/**
 * analytics implementation to report webview errors
 */
class WebViewErrorAnalyticsImpl : WebViewErrorAnalytics {

    /**
     * Must be set before any callback fires.
     */
    private lateinit var analytics: Analytics

    /**
     * Each callback sends exactly one fixed event name with no parameters.
     */
    override fun onNegativeButtonClicked() {
        analytics.logEvent("WebViewUpdateDialogNegativeButton_Event")
    }

    override fun onNeutralButtonClicked() {
        analytics.logEvent("WebViewUpdateDialogNeutralButton_Event")
    }

    override fun onPositiveButtonClicked() {
        analytics.logEvent("WebViewUpdateDialogPositiveButton_Event")
    }

    override fun onDialogShown() {
        analytics.logEvent("WebViewUpdateDialogShowed_Event")
    }

    override fun onCreatingErrorToastShown() {
        analytics.logEvent("WebViewCreatingErrorToastShowed_Event")
    }

    override fun onDialogCancelled() {
        analytics.logEvent("WebViewUpdateDialogCancelled_Event")
    }

    override fun webViewCreatingError() {
        analytics.logEvent("WebViewCreatingError_Event")
    }
}
