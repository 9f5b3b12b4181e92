/*
 * States the retry delegate publishes: a numbered loading attempt, a finished load, or a terminal
 * error.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode.webview

internal sealed class WebViewDelegateState {
    internal class Loading(val attemptNumber: Int) : WebViewDelegateState()

    internal object Loaded : WebViewDelegateState()

    internal object Error : WebViewDelegateState()
}
