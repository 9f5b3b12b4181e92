package ru.pelraro.utils.safeutils

/**
 * Hears which way the WebView update dialog was closed.
 */
interface WebViewUpdateDialogCallbacks {
    fun onPositiveButtonClicked()
    fun onNegativeButtonClicked()
    fun onHelpButtonClicked()
    fun onCancelled()
}
