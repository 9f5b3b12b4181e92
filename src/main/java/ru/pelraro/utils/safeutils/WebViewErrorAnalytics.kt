package ru.pelraro.utils.safeutils

/**
 * Events of the WebView update dialog and of a WebView that could not be created.
 */
interface WebViewErrorAnalytics {
    fun onUpdateDialogShown()

    fun onUpdateDialogPositiveClicked()

    fun onUpdateDialogNegativeClicked()

    fun onUpdateDialogNeutralClicked()

    fun onUpdateDialogCancelled()

    fun onCreatingErrorToastShown()

    fun webViewCreatingError()
}
