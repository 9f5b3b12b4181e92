/*
 * Callbacks for each way a WebView update dialog can end.
 */
package ru.pelraro.social_auth.domain

interface WebViewUpdateDialogCallbacks {
    fun onPositiveButtonClicked()
    fun onNegativeButtonClicked()
    fun onCancelled()
}
