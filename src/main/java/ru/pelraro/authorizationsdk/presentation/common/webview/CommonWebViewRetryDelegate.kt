/*
 * Tracks WebView load attempts and exposes them as state for an observer: Loading with
 * needLoadUrlAgain true asks it to load the URL again, while Loaded and Error are final outcomes.
 * Each page start launches a timeout in the attached scope that retries a load that has not
 * finished. Errors and timeouts share retryCount.
 */
package ru.pelraro.authorizationsdk.presentation.common.webview

import androidx.compose.runtime.Stable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Stable
class CommonWebViewRetryDelegate(
    private val dispatcher: CoroutineDispatcher,
    private var scope: CoroutineScope?,
    private val refreshTimeout: Long = 59000L
) {
    val state = MutableStateFlow<WebViewDelegateState?>(null)
    /**
     * Starting at 1, errors raise it to 2 and then 3, so two automatic reloads happen before the
     * third failure sets Error.
     */
    private var retryCount = 1
    private var loadJob: Job? = null

    fun detachScope() {
        scope = null
    }

    fun cancelReload() {
        loadJob?.cancel()
        loadJob = null
    }

    fun reset() {
        loadJob?.cancel()
        retryCount = 1
        state.value = WebViewDelegateState.Loading(needLoadUrlAgain = true)
    }

    /**
     * The user's retry after Error: the attempts start over and the url is loaded again.
     */
    fun fullRetry() {
        reset()
    }

    fun handleError() {
        if (retryCount < 3) {
            loadJob?.cancel()
            retry()
        } else {
            state.value = WebViewDelegateState.Error
        }
    }

    fun onPageLoaded() {
        loadJob?.cancel()
        state.value = WebViewDelegateState.Loaded
    }

    fun onPageStarted() {
        state.value = WebViewDelegateState.Loading(needLoadUrlAgain = false)
        if (retryCount <= 3) {
            loadJob?.cancel()
            // After detachScope the scope is null, so no timeout is launched.
            loadJob = scope?.launch(dispatcher) {
                reloadTask()
            }
        }
    }

    private fun retry() {
        retryCount++
        state.value = WebViewDelegateState.Loading(needLoadUrlAgain = true)
    }

    // Retries the page load if it has not finished within the refresh timeout
    private val reloadTask: suspend () -> Unit = {
        delay(refreshTimeout)
        if (retryCount < 3) retry() else handleError()
    }

    companion object
}
