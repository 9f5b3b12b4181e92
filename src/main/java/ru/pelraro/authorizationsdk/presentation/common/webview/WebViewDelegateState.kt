/*
 * Load states published by the retry delegate for the WebView's observer.
 */
package ru.pelraro.authorizationsdk.presentation.common.webview

sealed class WebViewDelegateState {
    class Loading(val needLoadUrlAgain: Boolean) : WebViewDelegateState()
    object Loaded : WebViewDelegateState()
    object Error : WebViewDelegateState()
}
