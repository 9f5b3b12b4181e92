/*
 * Callback for reporting that loading failed, with no error details.
 */
package ru.pelraro.ui.webview

interface LoadingErrorListener {
    fun onLoadingError()
}
