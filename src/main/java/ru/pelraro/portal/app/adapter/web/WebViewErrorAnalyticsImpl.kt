/*
 * Forwards each WebView error and update-dialog callback to Analytics as a single named event
 * without parameters, with one fixed event name per callback. No result is returned or checked.
 */
package ru.pelraro.portal.app.adapter.web

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.utils.safeutils.WebViewErrorAnalytics

/**
 * analytics implementation to report webview errors
 */
class WebViewErrorAnalyticsImpl(private val analytics: Analytics) : WebViewErrorAnalytics {

    /**
     * Event names are literal strings, so renaming one changes what analytics receives for that
     * callback.
     */
    override fun onUpdateDialogNegativeClicked() {
        analytics.send("WebViewUpdateDialogNegativeButton_Event")
    }

    override fun onUpdateDialogNeutralClicked() {
        analytics.send("WebViewUpdateDialogNeutralButton_Event")
    }

    override fun onUpdateDialogPositiveClicked() {
        analytics.send("WebViewUpdateDialogPositiveButton_Event")
    }

    override fun onUpdateDialogShown() {
        analytics.send("WebViewUpdateDialogShowed_Event")
    }

    override fun onCreatingErrorToastShown() {
        analytics.send("WebViewCreatingErrorToastShowed_Event")
    }

    override fun onUpdateDialogCancelled() {
        analytics.send("WebViewUpdateDialogCancelled_Event")
    }

    override fun webViewCreatingError() {
        analytics.send("WebViewCreatingError_Event")
    }
}
