/*
 * Counts load attempts for the one-time-code WebView and publishes them as WebViewDelegateState
 * through state. Each page start arms a timeout job in the given scope. A page load cancels that
 * job and publishes Loaded, while a timeout or a reported error advances to the next Loading
 * attempt; once attempt 3 is reached, Error is published. reset and fullRetry start again from
 * attempt 1.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode.webview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class OneTimeWebViewRetryDelegate(
    viewModelScope: CoroutineScope?,
    private val refreshTimeout: Long = 59000L,
) {

    val state = MutableStateFlow<WebViewDelegateState?>(null)
    /**
     * 1-based attempt counter; Loading(n) reports its current value.
     */
    private var attempt = 1
    private var viewModelScope: CoroutineScope? = viewModelScope
    private var reloadJob: Job? = null

    fun detach() {
        viewModelScope = null
    }

    // Waits for the refresh timeout, then either retries the load or reports the error.
    private val reloadTask: suspend () -> Unit = {
        delay(this@OneTimeWebViewRetryDelegate.refreshTimeout)
        if (attempt < 3) {
            // Timeout with attempts left: for example, attempt 2 becomes Loading(3).
            reload()
        } else {
            // At attempt 3 the timeout is treated as an error, publishing Error.
            this@OneTimeWebViewRetryDelegate.onRetryError()
        }
    }

    fun cancelReload() {
        reloadJob?.cancel()
        reloadJob = null
    }

    fun reset() {
        reloadJob?.cancel()
        attempt = 1
        state.value = WebViewDelegateState.Loading(attempt)
    }

    /**
     * The user's retry after Error: the attempts start over from the first one.
     */
    fun fullRetry() {
        reset()
    }

    fun onRetryError() {
        if (attempt < 3) {
            reloadJob?.cancel()
            reload()
        } else {
            state.value = WebViewDelegateState.Error
        }
    }

    fun onPageLoaded() {
        reloadJob?.cancel()
        state.value = WebViewDelegateState.Loaded
    }

    fun onPageStarted() {
        if (attempt <= 3) {
            reloadJob?.cancel()
            // Launches nothing once detach has cleared the scope, and detach does not cancel a job
            // that is already running.
            reloadJob = viewModelScope?.launch(Dispatchers.Main) {
                reloadTask()
            }
        }
    }

    /**
     * Only bumps the counter and publishes Loading; nothing here touches the WebView.
     */
    private fun reload() {
        attempt++
        state.value = WebViewDelegateState.Loading(attempt)
    }
}
